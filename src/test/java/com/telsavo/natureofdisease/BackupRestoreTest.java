/*
 * Robolectric tests that drive backup and restore through the real screens and then compare file
 * bytes. setUp fills NatureDatabase and registers a provider that only answers display names,
 * while doc() points the resolver's streams for a content Uri at a file in a fresh temp folder.
 * pick() stands in for the document picker by answering the fragment's request, and awaitToast()
 * waits for the copy's result toast. Each test picks a document before tapping start, because
 * pick() also clears earlier toasts so that only the copy's toast counts.
 */
package com.telsavo.natureofdisease;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.material.tabs.TabLayout;
import com.telsavo.natureofdisease.activity.StreamsActivity;
import com.telsavo.natureofdisease.activity.TabbedActivity;
import com.telsavo.natureofdisease.inapp.PBLPurchaseActivity;
import com.telsavo.natureofdisease.provider.NatureProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Collections;

import app.backup.BackupFragment;
import app.backup.RestoreFragment;

/**
 * The menu's backup item opens TabbedActivity; BackupFragment and RestoreFragment pick a
 * document (named by a small provider, its bytes kept in a temp folder) and DatabaseCopyTask
 * copies the NatureDatabase file to or from it.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

    private static final String DOCS = "com.telsavo.natureofdisease.test.docs";

    /** Names a document by the last segment of its Uri. */
    public static class DocProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Projection and selection are ignored; the single row holds the Uri's last segment, so
         * "gone/처방.sqlite3" is shown as "처방.sqlite3".
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[] {uri.getLastPathSegment()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "application/vnd.sqlite3"; }
        /**
         * Writes through the provider do nothing; document bytes move only through the stream
         * suppliers registered in doc().
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private File folder;
    private File database;

    @Before
    public void setUp() throws Exception {
        // A new folder per test lets cancelledPickLeavesNothingToCopy count on it starting empty.
        folder = Files.createTempDirectory("docs").toFile();
        Robolectric.setupContentProvider(DocProvider.class, DOCS);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The provider's store copies the sample asset into NatureDatabase.
        Cursor cursor = context.getContentResolver().query(NatureProvider.CONTENT_URI, null, null, new String[] {"감기"}, null);
        // The query is made only for its effect on the database file, so the cursor, if any, is
        // just closed.
        if (cursor != null) cursor.close();
        database = context.getDatabasePath("NatureDatabase");
        // Every later byte comparison relies on this file existing and not being empty.
        assertTrue(database.length() > 0);
    }

    /** A document the provider names; its streams read and write the file in folder. */
    private Uri doc(String name) {
        Uri uri = Uri.parse("content://" + DOCS + "/" + name);
        // The file is not created here; an input stream fails until a test writes it, and "gone/…"
        // fails for both directions because folder has no "gone" directory.
        File file = new File(folder, name);
        ShadowContentResolver resolver = shadowOf(context.getContentResolver());
        // A new stream is opened on every request, and FileOutputStream creates or truncates the
        // file when opened.
        resolver.registerInputStreamSupplier(uri, () -> open(() -> new FileInputStream(file)));
        resolver.registerOutputStreamSupplier(uri, () -> open(() -> new FileOutputStream(file)));
        return uri;
    }

    private interface Opener<T> { T open() throws IOException; }

    /**
     * Turns a checked IOException from opening into UncheckedIOException, so the supplier lambdas
     * can still report the failure.
     */
    private static <T> T open(Opener<T> opener) {
        try {
            return opener.open();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until DatabaseCopyTask has reported back through a toast. */
    private static String awaitToast() throws InterruptedException {
        // Waits at most 500 rounds of 10 ms, about five seconds; the sleep gives work off the main
        // thread time to finish before the looper runs again. If no toast arrives, the null text
        // fails the caller's assertion.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the backup screen from StreamsActivity's options menu, as the user does. */
    private TabbedActivity openFromMenu() {
        StreamsActivity streams = Robolectric.buildActivity(StreamsActivity.class).setup().get();
        Menu menu = ((Toolbar) streams.findViewById(R.id.toolbar)).getMenu();
        // performIdentifierAction returns true only when some handler took the menu item.
        assertTrue(menu.performIdentifierAction(R.id.menuBackupNRestore, 0));
        Intent intent = shadowOf(streams).getNextStartedActivity();
        assertEquals(TabbedActivity.class.getName(), intent.getComponent().getClassName());
        // The captured intent is passed on, so TabbedActivity is built with whatever extras
        // StreamsActivity put in it.
        return Robolectric.buildActivity(TabbedActivity.class, intent).setup().get();
    }

    private static <T extends Fragment> T fragment(TabbedActivity activity, Class<T> type) {
        // Returns the first fragment of that type; the AssertionError names the type that is
        // missing.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** Taps button1 and answers the document request with uri, or cancels it when uri is null. */
    private static ShadowActivity.IntentForResult pick(TabbedActivity activity, Fragment f, Uri uri) {
        f.requireView().findViewById(R.id.button1).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // A null uri is sent back as RESULT_CANCELED with no data, the way a dismissed picker
        // answers.
        shadowOf(activity).receiveResult(request.intent, uri == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                uri == null ? null : new Intent().setData(uri));
        // Idling runs the fragment's result handling before the toasts are cleared, so a toast
        // raised while handling the result is cleared too.
        idle();
        ShadowToast.reset();
        return request;
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.requireView().findViewById(id)).getText().toString();
    }

    private static AlertDialog tapStart(Fragment f) {
        // On the restore screen, button2 asks for confirmation first; the dialog it shows is
        // returned without being answered.
        f.requireView().findViewById(R.id.button2).performClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void backupFromMenuCopiesDatabaseToTheCreatedDocument() throws Exception {
        TabbedActivity activity = openFromMenu();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("백업", tabs.getTabAt(0).getText().toString());
        assertEquals("복원", tabs.getTabAt(1).getText().toString());

        BackupFragment backup = fragment(activity, BackupFragment.class);
        // Stands in for the empty document that ACTION_CREATE_DOCUMENT would have created.
        new File(folder, "처방.sqlite3").createNewFile();
        Intent request = pick(activity, backup, doc("처방.sqlite3")).intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.getAction());
        // The suggested name comes from the fragment, and here it matches the document that is
        // picked.
        assertEquals("처방.sqlite3", request.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("파일: 처방.sqlite3", text(backup, R.id.outputFile));

        backup.requireView().findViewById(R.id.button2).performClick();
        assertEquals("Backup Successful", awaitToast());
        assertEquals("완료: 처방.sqlite3", text(backup, R.id.backupMessage));
        // The backup must be a byte-for-byte copy of the database file.
        assertArrayEquals(Files.readAllBytes(database.toPath()),
                Files.readAllBytes(new File(folder, "처방.sqlite3").toPath()));
    }

    @Test
    public void cancelledPickLeavesNothingToCopy() {
        TabbedActivity activity = openFromMenu();
        BackupFragment backup = fragment(activity, BackupFragment.class);
        pick(activity, backup, null);
        // With no document chosen, the label stays empty, start stays disabled, and doc() never
        // ran, so no file exists.
        assertEquals("파일: ", text(backup, R.id.outputFile));
        assertFalse(backup.requireView().findViewById(R.id.button2).isEnabled());
        assertEquals(0, folder.list().length);
    }

    @Test
    public void documentThatCannotBeOpenedEndsInTheErrorMessage() throws Exception {
        TabbedActivity activity = openFromMenu();
        BackupFragment backup = fragment(activity, BackupFragment.class);
        // The name still shows as "처방.sqlite3", but opening the output stream throws, so the copy
        // ends in its error toast.
        pick(activity, backup, doc("gone/처방.sqlite3"));
        backup.requireView().findViewById(R.id.button2).performClick();
        assertEquals("Error During Operation: 3", awaitToast());
        assertTrue(backup.requireView().findViewById(R.id.button1).isEnabled());

        RestoreFragment restore = fragment(activity, RestoreFragment.class);
        // Sets the flag that unlocks restore, and refreshPreferences makes the activity read it,
        // so this part reaches the copy instead of the purchase offer.
        activity.getSharedPreferences("InAppProduct", Context.MODE_PRIVATE).edit()
                .putBoolean("NatureEditable", true).commit();
        activity.refreshPreferences();
        pick(activity, restore, doc("gone/처방.sqlite3"));
        tapStart(restore).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Reading the missing document fails too, which restore reports as no backup found.
        assertEquals("No Backup Found to Restore", awaitToast());
    }

    @Test
    public void restoreAfterEditNaturePurchaseCopiesTheDocumentOverTheDatabase() throws Exception {
        Robolectric.buildActivity(StreamsActivity.class).setup();
        // Because the purchase is already acknowledged, BillingDataSource sends no acknowledge
        // call for it.
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.0-editnature\","
                + "\"packageName\":\"com.telsavo.natureofdisease\","
                + "\"productId\":\"com.telsavo.natureofdisease.inapp.editnature\",\"purchaseTime\":1,"
                + "\"purchaseState\":0,\"purchaseToken\":\"token-editnature\",\"acknowledged\":true}", "");
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        ((MyApp) context).billing.dataSource.onPurchasesUpdated(ok, Collections.singletonList(purchase));
        idle();

        TabbedActivity activity = openFromMenu();
        // The purchase has to have reached the activity's editable flag before the backup screen
        // opens.
        assertTrue(activity.isNatureEditable());
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        RestoreFragment restore = fragment(activity, RestoreFragment.class);
        byte[] changed = Files.readAllBytes(database.toPath());
        // XOR with a nonzero byte always changes the last byte, so a successful restore can be
        // told apart from the database left as it was.
        changed[changed.length - 1] ^= 0x5a;
        Files.write(new File(folder, "backup.db").toPath(), changed);

        pick(activity, restore, doc("backup.db"));
        AlertDialog dialog = tapStart(restore);
        assertEquals("[ backup.db ] 파일로 복원을 하시겠습니까?", title(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Restore Successful", awaitToast());
        assertEquals("완료: backup.db", text(restore, R.id.backupMessage));
        // The database now holds the changed bytes, not the bytes it had before.
        assertArrayEquals(changed, Files.readAllBytes(database.toPath()));
    }

    @Test
    public void lockedRestoreOffersThePurchaseScreenAndCopiesNothing() throws Exception {
        TabbedActivity activity = openFromMenu();
        assertFalse(activity.isNatureEditable());
        RestoreFragment restore = fragment(activity, RestoreFragment.class);
        byte[] before = Files.readAllBytes(database.toPath());
        Files.write(new File(folder, "backup.db").toPath(), new byte[] {1, 2, 3});

        Intent request = pick(activity, restore, doc("backup.db")).intent;
        // Restore picks an existing document with GET_CONTENT, while backup creates one with
        // CREATE_DOCUMENT.
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        AlertDialog dialog = tapStart(restore);
        assertTrue(title(dialog).startsWith("[처방편집기능]을 사용한 복원 입니다."));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // When locked, confirming the dialog starts the purchase screen for a result instead of
        // copying anything.
        Intent purchase = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PBLPurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        // pick() cleared the toasts, so null means no copy reported a result after the document
        // was chosen.
        assertNull(ShadowToast.getLatestToast());
        assertArrayEquals(before, Files.readAllBytes(database.toPath()));
    }
}
