package garteto.membox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import garteto.exception.CodedException;
import garteto.model.Comment;
import garteto.model.Photo;
import garteto.model.Rate;
import garteto.model.Tag;
import garteto.request.ApiTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J16 gallery items on the photos host. */
public class GalleryApiTest extends ApiTest {

    JSONObject me;
    int uid;
    int item;

    @Before
    public void upload() throws Exception {
        register(unique("g"));
        me = user().toJson();
        uid = user().getId();
        item = upload(me, "Sunset");
    }

    /** Uploads a small picture as the given user; returns the new item's id. */
    public static int upload(JSONObject user, String title) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[] { (byte) 0xff, (byte) 0xd8, 1, 2 });
        out.close();
        return Integer.parseInt((String) GalleryApi.uploadFile(user, "1", "Camera", title, "sea", true, null, file.getPath(), 0, new JSONObject()).get("itemId"));
    }

    @Test
    public void commentsAndRatesAttachToTheItem() throws Exception {
        assertTrue(GalleryApi.commentItem(item, uid, me, "Nice"));
        assertTrue(GalleryApi.rateItem(item, uid, me, 4));
        Photo photo = GalleryApi.getItem2(item, true, true, true, true);
        assertEquals(1, photo.getStatComments());
        assertEquals(uid, photo.getOwner().getId());
        Comment comment = (Comment) GalleryApi.getItemComments(item).get(0);
        assertEquals("Nice", comment.getBody());
        assertTrue(Math.abs(comment.getCreatedAt().getTime() - System.currentTimeMillis()) < 120000);
        assertEquals(uid, ((Rate) GalleryApi.getItemRates(item).get(0)).getUserId());
    }

    @Test
    public void hideCommentReportAndDelete() throws Exception {
        GalleryApi.commentItem(item, uid, me, "Oops");
        Comment comment = (Comment) GalleryApi.getItemComments(item).get(0);
        assertTrue(GalleryApi.removeComment(item, comment.getId(), uid, me));
        assertTrue(GalleryApi.getItemComments(item).isEmpty());
        assertTrue(GalleryApi.reportItem(item, uid, "spam"));
        assertFalse(GalleryApi.deleteItem(item, uid + 1000));
        assertTrue(GalleryApi.deleteItem(item, uid));
        try {
            GalleryApi.getItem2(item, false, false, false, false);
            throw new AssertionError("deleted item still there");
        } catch (CodedException expected) {
        }
    }

    @Test
    public void updateTagPublishAndTheUsersProfile() throws Exception {
        assertTrue(GalleryApi.updateItem(item, "photo", "Dusk", "sky", false, 0, new JSONObject(), me));
        assertTrue(GalleryApi.updateItemTags(item, "sky,red", me));
        assertTrue(GalleryApi.publishItem(item, uid, 0));
        Photo photo = GalleryApi.getItem2(item, false, false, false, false);
        assertEquals("Dusk", photo.getDesc());
        assertEquals(0, photo.getPublish());
        assertEquals("sky,red", GalleryApi.getUserRecentTags(uid));
        assertEquals("red", ((Tag) GalleryApi.getUserTags2(uid).get(1)).getTagName());
        assertEquals(1, GalleryApi.getUser(uid).getPicCount());
        assertEquals(0, GalleryApi.getUser(uid).getPublicPicCount());
    }
}
