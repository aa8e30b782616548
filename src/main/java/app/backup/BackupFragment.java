/*
 * Lets the user choose where to save a document with the system create-document picker, then
 * copies the app database into it through DatabaseCopyTask. button1 opens the picker. The picker
 * result stores the chosen Uri and enables button2. button2 starts the task with "backupDatabase"
 * and disables both buttons until the task reports back through the CopyListener methods. The
 * picker callback, the click handler and the listener callbacks all share selectedUri and the
 * views. onCreateView must run before any of them, because they write to the views it looks up.
 */
package app.backup;

import android.app.Activity;
import android.content.ContentResolver;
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
import androidx.fragment.app.Fragment;

import com.telsavo.natureofdisease.R;

import app.database.DatabaseCopyTask;

public class BackupFragment extends Fragment implements View.OnClickListener, DatabaseCopyTask.CopyListener
{

    TextView outputFileText;
    TextView backupMessageText;
    Button firstButton;
    Button secondButton;

    private Uri selectedUri;
    ActivityResultLauncher<Intent> filePickerLauncher;

    public BackupFragment( ) {
        super( );
        // Registering in the constructor meets the androidx rule that result launchers be
        // registered before the fragment is created; registering later throws
        // IllegalStateException.
        filePickerLauncher = registerForActivityResult( new ActivityResultContracts.StartActivityForResult( ), result -> onFilePicked( result ) );
        Log.i( "Fragment Check", "Fragment One Created" );
    }

    /**
     * Uses ACTION_CREATE_DOCUMENT so the user chooses or creates the target file.
     * CATEGORY_OPENABLE asks for documents that can be opened as streams, and EXTRA_TITLE supplies
     * the suggested file name.
     */
    private void startCreateDocument( String type, String name ) {
        Intent createDocumentIntent = new Intent( Intent.ACTION_CREATE_DOCUMENT );
        createDocumentIntent.addCategory( Intent.CATEGORY_OPENABLE );
        createDocumentIntent.setType( type );
        createDocumentIntent.putExtra( Intent.EXTRA_TITLE, name );

        filePickerLauncher.launch( createDocumentIntent );
    }

    private void onFilePicked( ActivityResult result ) {
        if( result.getResultCode( ) == Activity.RESULT_OK ) {
            // An OK result with no data carries no Uri, so the method returns and leaves the
            // labels and buttons as they were.
            if( result.getData( ) == null ) {
                return;
            }

            // Button2 later passes this Uri to the task, and onBackupSuccess queries it again for
            // the completion message.
            selectedUri = result.getData( ).getData( );
            String fileName = queryDisplayName( getContext().getContentResolver(), selectedUri );

            String outString = "파일: " + fileName;
            outputFileText.setText( outString );
            updateButtons( 2 );
            secondButton.setText("백업 시작");

            outString = "백업: ";
            backupMessageText.setText( outString );

        }
        else {
            // A cancelled or failed pick clears both labels to their bare prefixes and returns to
            // state 1, so button2 is disabled; selectedUri keeps any earlier value.
            String outString = "파일: ";
            outputFileText.setText( outString );
            outString = "백업: ";
            backupMessageText.setText( outString );
            updateButtons( 1 );
        }
    }

    /**
     * Queries every column for the Uri and reads DISPLAY_NAME from the first row, closing the
     * cursor before returning the name.
     */
    private String queryDisplayName( ContentResolver contentResolver, Uri uri ) {
        Cursor returnCursor = contentResolver.query( uri, null, null, null, null );
        int nameIndex = returnCursor.getColumnIndex( OpenableColumns.DISPLAY_NAME );
        returnCursor.moveToFirst( );
        String name = returnCursor.getString( nameIndex );
        returnCursor.close( );
        return name;
    }

    // 1: idle, 2: file chosen, 3: operation running
    private void updateButtons( int status )
    {
        // Any status other than 1, 2 or 3 leaves both buttons unchanged.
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
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate( R.layout.fragment_one, container, false );
        TextView textView = rootView.findViewById( R.id.text );

        outputFileText = rootView.findViewById( R.id.outputFile );
        backupMessageText = rootView.findViewById( R.id.backupMessage );

        firstButton = rootView.findViewById( R.id.button1 );
        firstButton.setOnClickListener( this );

        secondButton = rootView.findViewById( R.id.button2 );
        secondButton.setOnClickListener( this );

        // Starts idle, so a backup cannot begin before a destination has been picked.
        updateButtons( 1 );
        return rootView;
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );
    }

    @Override
    public void onBackupSuccess() {
        Toast.makeText( getContext(), "Backup Successful", Toast.LENGTH_SHORT).show();
        // Returns to state 1, so another backup needs a fresh pick before button2 is enabled
        // again.
        updateButtons( 1 );
        secondButton.setText("백업 완료");
        String outString = "완료: " + queryDisplayName( getContext().getContentResolver(), selectedUri );
        backupMessageText.setText( outString );
    }

    @Override
    public void onRestoreSuccess() {
        Toast.makeText( getContext(), "Restore Successful", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError( int errorCode ) {
        String errorMessage;
        // Code 4 gets its own message and every other code is shown as a number. Both paths return
        // to state 1, so button2 is disabled until a new pick.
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
    public void onClick(View v)
    {
        switch( v.getId( ) ) {
            case R.id.button1: {
                // Suggested name and SQLite MIME type handed to the create-document picker.
                String name = "처방.sqlite3";
                String type = "application/vnd.sqlite3";

                startCreateDocument( type, name );
                break;
            }
            case R.id.button2: {
                String state = Environment.getExternalStorageState();
                // The task is created only when external storage reports mounted; otherwise the
                // tap does nothing and the buttons stay in state 2.
                if(state.equals( Environment.MEDIA_MOUNTED )) {
                    String args = "backupDatabase";
                    DatabaseCopyTask operation = new DatabaseCopyTask( getContext() );
                    // The listener and target Uri are given before execute. State 3 disables both
                    // buttons, so no second task can be started from this screen while this one
                    // runs.
                    operation.setListener( this);
                    operation.setUri( selectedUri );
                    updateButtons( 3 );
                    operation.execute( args);
                }
                break;
            }
        }
    }
}
