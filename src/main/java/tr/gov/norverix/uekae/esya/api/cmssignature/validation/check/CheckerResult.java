/*
 * Collects one checker's outcome as a tree: the status, messages and optional result object of
 * this checker, plus nested CheckerResult objects for its sub-checkers. A checker fills it during
 * check, and toString renders the tree depth first, each node's getCheckResult text followed by
 * its children's, one item per line.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.cmssignature.validation.IValidationResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;

/**
 * The outcome of a checker: its status, messages, result object and the results of its sub-checkers.
 * A checker fails unless it sets SUCCESS.
 */
public class CheckerResult implements IValidationResult
{
	private String checkerName;
	/**
	 * Starts as UNSUCCESS, so a checker that returns early or throws before setting SUCCESS is
	 * reported as failed.
	 */
	private Types.CheckerResult_Status resultStatus = Types.CheckerResult_Status.UNSUCCESS;
	private Object resultObject;
	/**
	 * Held as IValidationResult and printed through toString, so a ValidationMessage shows its
	 * cause in parentheses after the text.
	 */
	private final List<IValidationResult> messages = new ArrayList<IValidationResult>();
	private final List<CheckerResult> checkerResults = new ArrayList<CheckerResult>();

	public void setCheckerName(String aName, Class<?> aCheckerClass)
	{
		checkerName = aName;
	}

	public void addMessage(ValidationMessage aMessage)
	{
		messages.add(aMessage);
	}

	public List<IValidationResult> getMessages()
	{
		return messages;
	}

	public Types.CheckerResult_Status getResultStatus()
	{
		return resultStatus;
	}

	public void setResultStatus(Types.CheckerResult_Status aStatus)
	{
		resultStatus = aStatus;
	}

	public Object getResultObject()
	{
		return resultObject;
	}

	public void setResultObject(Object aObject)
	{
		resultObject = aObject;
	}

	public void addCheckerResult(CheckerResult aResult)
	{
		checkerResults.add(aResult);
	}

	public List<CheckerResult> getCheckerResults()
	{
		return checkerResults;
	}

	/** The checker's name, status and messages. */
	public String getCheckResult()
	{
		StringBuilder builder = new StringBuilder();
		builder.append(checkerName).append(": ").append(resultStatus);
		for (IValidationResult message : messages)
			builder.append('\n').append(message);
		return builder.toString();
	}

	@Override
	public String toString()
	{
		// Children are appended through their own toString, so nested sub-checker results unfold
		// recursively; a result without children gives only its own lines, e.g. "Name: SUCCESS".
		StringBuilder builder = new StringBuilder(getCheckResult());
		for (CheckerResult result : checkerResults)
			builder.append('\n').append(result);
		return builder.toString();
	}
}
