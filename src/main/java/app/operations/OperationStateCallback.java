package app.operations;

/**
 * Receives the state of an Operation started through OperationCallback.performOperation.
 */
public interface OperationStateCallback
{
}
