/*
 * Checks four storage paths of the SDK on small inputs under Robolectric. The first turns the
 * shared account list into JSON and back. The second sends a PageInfo with its nested Page through
 * Java serialization. The third has the download breakpoint store restore a task it has just
 * started. The fourth calls the image saver while the media provider rejects every insert. The two
 * provider tests register their providers before the code that reads them runs.
 */
package com.ld.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.entry.info.PageInfo;
import com.ld.sdk.account.entry.info.PublicUserInfo;
import com.ld.sdk.common.util.ImgSaveUtils;
import com.ld.sdk.okdownload.core.breakpoint.cache.BreakpointStore;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/** The LD SDK's account file, paged request, image save and download cache on plain input. */
@RunWith(RobolectricTestRunner.class)
public class LdStorageTest {

    @Test
    public void sharedAccountFileKeepsTheLoginTokenButNoPassword() {
        PublicUserInfo user = new PublicUserInfo();
        user.username = "ann@mail.test";
        user.password = "secret1";
        user.login_info = "token-1";
        // toJson is called on the singleton while parserJson is static. The round trip must drop
        // the password from the text yet keep login_info.
        String json = AccountFileSystem.getInstance().toJson(List.of(user));
        assertFalse(json.contains("secret1"));
        assertEquals("token-1", AccountFileSystem.parserJson(json).get(0).login_info);
    }

    @Test
    public void pageInfoWithItsPageSerializes() throws Exception {
        PageInfo info = new PageInfo();
        info.page = new PageInfo.Page();
        info.page.size = 5;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // ObjectOutputStream throws NotSerializableException if any reachable field's type is not
        // serializable, so filling in the nested Page is what makes this a real check.
        new ObjectOutputStream(bytes).writeObject(info);
        Object back = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(5, ((PageInfo) back).page.size);
    }

    @Test
    public void restoringAStartedTaskBeforeItsInfoGoesThrough() {
        BreakpointStore store = new BreakpointStore();
        // the library's provider hands it the app's context, as its manifest entry does on a device
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        // The task only needs a URL and a parent directory to build. The app's cache directory
        // exists under Robolectric, so building it writes nothing.
        DownloadTask task = new DownloadTask.Builder("http://127.0.0.1/update.apk",
                RuntimeEnvironment.getApplication().getCacheDir()).build();
        // There is no assertion here: the test passes as long as onTaskStart followed at once by
        // onTaskRestored on the same task throws nothing.
        store.onTaskStart(task);
        store.onTaskRestored(task);
    }

    /** A media provider that refuses every row, as a full storage does. */
    public static class RefusingMedia extends ContentProvider {
        /**
         * Returning true reports that the provider started, so it stays registered for the test.
         */
        public boolean onCreate() {
            return true;
        }

        /**
         * A null Uri from insert is how a provider says no row was created. The image saver gets
         * this when it inserts into the MediaStore.
         */
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void imageRefusedByTheMediaStoreIsNotSaved() {
        // Registering under MediaStore.AUTHORITY makes every MediaStore content Uri resolve to
        // RefusingMedia for the rest of this test.
        Robolectric.setupContentProvider(RefusingMedia.class, MediaStore.AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A 2 by 2 ARGB bitmap is enough input. saveImage must return false because the insert
        // gave back no Uri to write the image to.
        assertFalse(ImgSaveUtils.saveImage(activity, "7", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)));
    }
}
