/*
 * Lets the user pick an existing file and restore the app database from it through
 * DatabaseCopyTask, after a confirmation dialog and a purchase check on the hosting
 * TabbedActivity. A successful pick stores the Uri and its display name and enables button2. The
 * button2 tap reads the parent's flag and shows one of two dialogs: a restore confirmation, or an
 * offer to open the purchase screen. The purchase result makes the parent refresh its preferences.
 * The fragment must be hosted by TabbedActivity, because the click and purchase handlers cast the
 * context to that type.
 */
package app.backup;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.telsavo.natureofdisease.R;
import com.telsavo.natureofdisease.activity.TabbedActivity;
import com.telsavo.natureofdisease.inapp.PBLPurchaseActivity;

import app.database.DatabaseCopyTask;

/**
 * Restore screen. button1 picks an existing file. button2 asks for confirmation and, only when
 * isNatureEditable() is true, runs DatabaseCopyTask with restoreDatabase.
 */
public class RestoreFragment extends Fragment implements View.OnClickListener, DatabaseCopyTask.CopyListener
{

    TextView outputFileText;
    TextView backupMessageText;
    Button firstButton;
    Button secondButton;

    /**
     * Set on each successful pick and shown in the restore confirmation title.
     */
    String restoreFileName;
    private Uri selectedUri;
    ActivityResultLauncher<Intent> purchaseLauncher;
    ActivityResultLauncher<Intent> filePickerLauncher;

    public RestoreFragment( ) {
        super( );
        // Both launchers are registered in the constructor, before the fragment is created, as
        // androidx requires. Each has its own registration, so purchase results and picker results
        // reach separate handlers.
        purchaseLauncher = registerForActivityResult( new ActivityResultContracts.StartActivityForResult( ), result -> onPurchaseResult( result ) );
        filePickerLauncher = registerForActivityResult( new ActivityResultContracts.StartActivityForResult( ), result -> onFilePicked( result ) );
        Log.i( "Fragment Check", "Fragment One Created" );
    }

    private void openPurchaseActivity() {
        // Explicit intent for the purchase screen; its result returns through purchaseLauncher to
        // onPurchaseResult.
        Intent intentPurchase = new Intent(getContext(), PBLPurchaseActivity.class);
        purchaseLauncher.launch(intentPurchase);

    }

    /**
     * The result code is not checked. The parent refreshes its purchase state in every case, and
     * the next button2 tap reads isNatureEditable() again.
     */
    private void onPurchaseResult( ActivityResult result ) {
        // requireContext throws IllegalStateException when the fragment is detached, and the cast
        // throws ClassCastException under any host other than TabbedActivity.
        TabbedActivity parent = (TabbedActivity)requireContext();
        parent.refreshPreferences();
    }

    private void onFilePicked( ActivityResult result ) {
        if( result.getResultCode( ) == Activity.RESULT_OK ) {
            // An OK result with no data carries no Uri, so nothing changes.
            if( result.getData( ) == null ) {
                return;
            }

            selectedUri = result.getData( ).getData( );
            // The name is kept in a field because the confirmation dialog needs it later, not only
            // this label.
            restoreFileName = queryDisplayName( requireContext( ).getContentResolver( ), selectedUri );

            String outString = "파일: " + restoreFileName;
            outputFileText.setText( outString );
            updateButtons( 2 );
            secondButton.setText("복원 시작");

            outString = "복원: ";
            backupMessageText.setText( outString );

        }
        else {
            // A cancelled pick clears the labels and returns to state 1, disabling button2;
            // selectedUri and restoreFileName keep any earlier values.
            String outString = "파일: ";
            outputFileText.setText( outString );
            outString = "복원: ";
            backupMessageText.setText( outString );
            updateButtons( 1 );
        }
    }

    /**
     * Reads DISPLAY_NAME from the first row of a query on the Uri and closes the cursor before
     * returning.
     */
    private String queryDisplayName( ContentResolver contentResolver, Uri uri ) {
        Cursor returnCursor = contentResolver.query( uri, null, null, null, null );
        int nameIndex = returnCursor.getColumnIndex( OpenableColumns.DISPLAY_NAME );
        returnCursor.moveToFirst( );
        String name = returnCursor.getString( nameIndex );
        returnCursor.close( );
        return name;
    }

    /**
     * Reached only from the positive button of the restore confirmation dialog.
     */
    private void startRestore() {
        String state = Environment.getExternalStorageState();
        // When external storage is not reported mounted, nothing starts and the buttons stay in
        // state 2.
        if(state.equals( Environment.MEDIA_MOUNTED )) {
            String args = "restoreDatabase";
            DatabaseCopyTask operation = new DatabaseCopyTask(getContext( ));
            operation.setListener( this );

            // This is the Uri from the last pick. Button2, the only path here, is enabled only in
            // state 2, which onFilePicked sets right after storing a Uri.
            operation.setUri( selectedUri );
            // Both buttons stay disabled until the task reports back.
            updateButtons( 3 );
            operation.execute( args );
        }
    }

    // 1: idle, 2: file chosen, 3: operation running
    private void updateButtons( int status )
    {
        // Status values outside 1 to 3 leave the buttons as they are.
        switch( status ) {
            case 1:
                firstButton.setEnabled( true );
                secondButton.setEnabled( false );
                break;
            case 2:
                firstButton.setEnabled( true );
                secondButton.setEnabled( true );
                break;
            case 3:
                firstButton.setEnabled( false );
                secondButton.setEnabled( false );
                break;
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        // Uses its own layout but the same view ids as the backup screen, so the field wiring
        // matches.
        View rootView = inflater.inflate( R.layout.fragment_two, container, false );
        TextView textView = rootView.findViewById( R.id.text );

        outputFileText = rootView.findViewById( R.id.outputFile );
        backupMessageText = rootView.findViewById( R.id.backupMessage );

        firstButton = rootView.findViewById( R.id.button1 );
        firstButton.setOnClickListener( this );

        secondButton = rootView.findViewById( R.id.button2 );
        secondButton.setOnClickListener( this );

        // Starts idle, so a restore cannot begin before a file is picked.
        updateButtons( 1 );
        return rootView;
    }


    @Override
    public void onBackupSuccess() {
        // Only a toast here, because this screen starts restore tasks only.
        Toast.makeText( getContext(), "Backup Successful", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRestoreSuccess() {
        Toast.makeText( getContext(), "Restore Successful", Toast.LENGTH_SHORT).show();

        // Back to state 1, so another restore needs a new pick. The completion message re-queries
        // the display name from selectedUri rather than using restoreFileName.
        updateButtons( 1 );
        secondButton.setText("복원 완료");
        String outString = "완료: " + queryDisplayName( getContext().getContentResolver(), selectedUri );
        backupMessageText.setText( outString );
    }

    @Override
    public void onError( int errorCode ) {
        String errorMessage;
        // Code 4 gets a specific message and other codes are shown as numbers. Either way the
        // buttons return to state 1.
        if(errorCode == 4) {
            errorMessage = "No Backup Found to Restore";
            Toast.makeText( getContext( ), errorMessage, Toast.LENGTH_SHORT ).show( );
        }
        else {
            errorMessage = "Error During Operation: " + errorCode;
            Toast.makeText( getContext( ), errorMessage, Toast.LENGTH_SHORT ).show( );
        }
        updateButtons( 1 );
    }

    @Override
    public void onClick(View view)
    {
        AlertDialog.Builder alertDialogBuilder;

        switch ( view.getId( ) ) {

            case R.id.button1:
                Toast.makeText( getContext(), "Select File...", Toast.LENGTH_SHORT ).show( );

                Intent intent = new Intent( Intent.ACTION_GET_CONTENT );
                intent.setType( "*/*" );
                filePickerLauncher.launch( intent );
                break;
            case R.id.button2:
                // getContext is cast directly, so the host must be TabbedActivity.
                TabbedActivity parent = (TabbedActivity)getContext();
                // The flag is read on every tap, so after a purchase and refreshPreferences the
                // next tap shows the restore confirmation instead of the purchase offer.
                if (parent.isNatureEditable()) {
                    alertDialogBuilder = new AlertDialog.Builder(getContext( ));
                    // Non-cancelable, so only the two buttons close it. [예] starts the restore;
                    // [아니오] only dismisses it and leaves state 2 and the picked file in place.
                    alertDialogBuilder.setTitle("[ " + restoreFileName + " ] 파일로 복원을 하시겠습니까?")
                            .setMessage( "[예]를 선택하면 복원을 시작합니다.!" )
                            .setCancelable(false)
                            .setPositiveButton("[예]", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    startRestore();
                                }
                            })
                            .setNegativeButton("[아니오]", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            })
                            .create().show();
                }
                else {
                    alertDialogBuilder = new AlertDialog.Builder(getContext( ));
                    // Shown instead of restoring when the flag is false. [예] opens the purchase
                    // screen, and [아니오] dismisses the dialog and keeps the current pick.
                    alertDialogBuilder.setTitle("[처방편집기능]을 사용한 복원 입니다.\n" + "인앱상품 페이지로 이동하시겠습니까?")
                            .setMessage( "[예]를 선택하면 인앱상품 페이지로 이동합니다.!" )
                            .setCancelable(false)
                            .setPositiveButton("[예]", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    openPurchaseActivity();
                                }
                            })
                            .setNegativeButton("[아니오]", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            })
                            .create().show();
                }
                break;
        }
    }
}
