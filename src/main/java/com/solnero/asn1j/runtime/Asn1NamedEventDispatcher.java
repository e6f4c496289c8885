/*
 * Fans each named event out to a list of handlers and implements the handler interface itself, so
 * it can stand in wherever a single handler is expected. Handlers are called in the order they
 * were added. The list is a plain ArrayList walked with its fail-fast iterator, so a handler that
 * registers another handler during dispatch would raise ConcurrentModificationException.
 */
package com.solnero.asn1j.runtime;

import java.util.ArrayList;
import java.util.Iterator;

public class Asn1NamedEventDispatcher implements Asn1NamedEventHandler {
	/**
	 * The list is filled only through addNamedEventHandler, whose parameter type keeps the casts
	 * in the dispatch loops valid.
	 */
	private ArrayList handlers = new ArrayList();

	/**
	 * Adds a named event handler to the handlers list of
	 * this dispatcher object.
	 *
	 * @param handler New named event handler instance.
	 */
	public void addNamedEventHandler(Asn1NamedEventHandler handler) {
		handlers.add(handler);
	}

	/**
	 * Invoke the characters method of each registered handler.
	 *
	 * @param chars String as received.
	 * @param featureId A type-dependent Id.
	 *
	 */
	@Override
	public void characters(String chars, short featureId) {
		boolean flowFlag = Asn1Exception.flowFlag;
		// When no handler is registered, the method returns before an iterator is created.
		if (handlers.isEmpty())
			return;
		for (Iterator iter = handlers.iterator(); iter.hasNext();) {
			((Asn1NamedEventHandler) iter.next()).characters(chars, featureId);
			if (flowFlag)
				break;
		}
	}

	/**
	 * Invoke the endElement method of each registered handler.
	 *
	 * @param namespaceName String as received.
	 * @param featureId A type-dependent Id.
	 *
	 */
	@Override
	public void endElement(String namespaceName, int featureId) {
		boolean flowFlag = Asn1Exception.flowFlag;
		// The empty-list shortcut works as it does in characters.
		if (handlers.isEmpty())
			return;
		for (Iterator iter = handlers.iterator(); iter.hasNext();) {
			((Asn1NamedEventHandler) iter.next()).endElement(namespaceName, featureId);
			if (flowFlag)
				break;
		}
	}

	/**
	 * Return the number of registered handlers.
	 *
	 * @return Number of handlers.
	 *
	 */
	public int getEventHandlerListCount() {
		// Duplicates count separately, because add never rejects a handler already present.
		return handlers.size();
	}

	/**
	 * Return a value to show event handlers exist.
	 *
	 * @return Boolean value.
	 *
	 */
	public final boolean hasEventHandlers() {
		// Equivalent to getEventHandlerListCount() > 0.
		return (handlers.size() > 0);
	}

	/**
	 * Invoke the startElement method of each registered handler.
	 *
	 * @param namespaceName String as received.
	 * @param featureId A type-dependent integer Id.
	 *
	 */
	@Override
	public void startElement(String namespaceName, int featureId) {
		boolean flowFlag = Asn1Exception.flowFlag;
		if (handlers.isEmpty())
			return;
		for (Iterator iter = handlers.iterator(); iter.hasNext();) {
			((Asn1NamedEventHandler) iter.next()).startElement(namespaceName, featureId);
			if (flowFlag)
				break;
		}
	}

}
