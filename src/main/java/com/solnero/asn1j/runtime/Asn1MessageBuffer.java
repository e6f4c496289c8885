/*
 * Adds event-handler plumbing to the message buffer base. Every method forwards to the event
 * dispatcher held in the inherited context, so registering, counting and invoking handlers all act
 * on that one dispatcher object. Character events carry whatever type code was last stored through
 * setTypeCode, which is zero until it is first set.
 */
package com.solnero.asn1j.runtime;

import java.io.InputStream;

/**
 * Base class for all message buffers (U-PER, BER, JSON, etc). 
 * Derived classes of this abstract layer implement encoding and 
 * decoding for specific protocols which have their own unique
 * rules for translating aspects of the data model, including data fields 
 * and tags, but much of the basic data manipulation is similar.
 *
 */
public abstract class Asn1MessageBuffer extends Asn1MessageBufferBase {

	/**
	 * Add a named event handler to the list. Multiple handlers
	 * can be added and each handler will be invoked in the order
	 * by which they were added when an event occurs. 
	 *
	 */
	public void addNamedEventHandler(Asn1NamedEventHandler namedEventHandler){
		// Handlers are appended to the dispatcher's list, so adding the same handler twice
		// registers it twice.
		context.eventDispatcher.addNamedEventHandler(namedEventHandler);
	}

	/**
	 * Return the current number of registered event handlers.
	 * 
	 * @return No-of event handlers.
	 */
    public int getEventHandlerListCount(){
    	// Counts every registration, including duplicates of one handler.
    	return (context.eventDispatcher.getEventHandlerListCount());
    }
    
    /**
     * Tells whether any event handlers are registered.
     *
     * @return If set, return true. Else false.
     */
    public final boolean hasEventHandlers(){
    	return context.eventDispatcher.hasEventHandlers();
    }

    /**
     * Invoke any handlers when a characters event is detected.
     * 
     * @param chars The Java String object.
     */
    public void invokeCharacters(String chars){
    	// The featureId passed on is the short mTypeCode field, not a caller argument as in the
    	// start and end events, so a character event reports the type code set most recently
    	// before this call.
    	context.eventDispatcher.characters(chars, mTypeCode);
    }
    
    /**
     * Invoke event handlers when the end of element event occurs.
     * 
     * @param namespaceName The element name.
     * @param featureId The asn1 type feature identifier.
     */
    public void invokeEndElement(String namespaceName, int featureId){
    	// The feature id is passed through unchanged to every registered handler's endElement.
    	context.eventDispatcher.endElement(namespaceName, featureId);
    }
    
    /**
     * Invoke event handlers when the start of element event occurs.
     * @param namespaceName The element name.
     * @param featureId The asn1 type feature identifier.
     */
    public void invokeStartElement(String namespaceName, int featureId){
    	// This mirrors invokeEndElement and reaches the same dispatcher, so handlers see start and
    	// end events in the order the caller issues them.
    	context.eventDispatcher.startElement(namespaceName, featureId);
    }

    /**
     * Use the event dispatcher of the given message buffer, so that
     * both buffers share the same registered handlers.
     * 
     * @param messageBuffer The message buffer instance.
     */
    public void setEventHandlerList(Asn1MessageBuffer messageBuffer){
    	// Only the dispatcher reference is replaced; no handlers are copied. A handler added
    	// afterwards through either buffer is seen by both. Handlers registered on this buffer
    	// before the call are no longer reached through it.
    	context.eventDispatcher = messageBuffer.context.eventDispatcher;
    }

	/**
	 * Get an input stream for this buffer.
	 * 
	 * @return The input stream.
	 */
	public abstract InputStream getInputStream();
}
