package app.operations;

/**
 * A unit of work handed to OperationCallback.performOperation.
 */
public interface Operation
{
}
