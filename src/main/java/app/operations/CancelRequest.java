package app.operations;

/**
 * Names the work OperationCallback.cancelOperation should stop.
 */
public interface CancelRequest
{
}
