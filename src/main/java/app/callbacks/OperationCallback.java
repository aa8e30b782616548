/*
 * Deprecated contract pairing a request to perform an Operation, which reports through an
 * OperationStateCallback, with a cancel request.
 */
package app.callbacks;

import android.content.Context;

import app.operations.CancelRequest;
import app.operations.Operation;
import app.operations.OperationStateCallback;

@Deprecated
public interface OperationCallback
{
    void performOperation(Context context, Operation operation, OperationStateCallback stateCallback);

    void cancelOperation(Context context, CancelRequest cancelRequest);
}
