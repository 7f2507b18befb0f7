package garteto.membox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import garteto.model.Comment;
import garteto.model.Rate;
import garteto.request.ApiTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Gallery items: what no screen test reaches (the item screens run through the gallery's ItemTest). */
public class GalleryApiTest extends ApiTest {

    /** Uploads a small picture as the given user; returns the new item's id. */
    public static int upload(JSONObject user, String title) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[] { (byte) 0xff, (byte) 0xd8, 1, 2 });
        out.close();
        return Integer.parseInt((String) GalleryApi.uploadFile(user, "1", "Camera", title, "sea", true, null, file.getPath(), 0, new JSONObject()).get("itemId"));
    }

    /** Comments and rates each come back from their own call, with 24-hour dates. */
    @Test
    public void commentsAndRatesAttachToTheItem() throws Exception {
        register("g", "secret1");
        JSONObject me = me().toJson();
        int uid = me().getId();
        int item = upload(me, "Sunset");
        assertTrue(GalleryApi.commentItem(item, uid, me, "Nice"));
        assertTrue(GalleryApi.rateItem(item, uid, me, 4));
        Comment comment = (Comment) GalleryApi.getItemComments(item).get(0);
        assertEquals("Nice", comment.getBody());
        assertTrue(Math.abs(comment.getCreatedAt().getTime() - System.currentTimeMillis()) < 120000);
        java.util.Calendar noon = java.util.Calendar.getInstance();
        noon.setTime(new Comment(new JSONObject().put("body", "x").put("created_at", "2012-05-01 12:30:00")).getCreatedAt());
        assertEquals(12, noon.get(java.util.Calendar.HOUR_OF_DAY));
        assertEquals(uid, ((Rate) GalleryApi.getItemRates(item).get(0)).getUserId());
    }
}
