package garteto.membox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import garteto.model.Album;
import garteto.model.AlbumItem;
import garteto.request.ApiTest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** J15 memboxes (shared albums) on the photos host. */
public class MemboxApiTest extends ApiTest {

    @Test
    public void createFillShareAndRemoveAMembox() throws Exception {
        register(unique("f"));
        JSONObject friend = user().toJson();
        logOut();
        register(unique("m"));
        JSONObject me = user().toJson();
        int uid = user().getId();
        int item = GalleryApiTest.upload(me, "Beach");
        Integer membox = MemboxApi.createMembox("Holiday", 0, me);
        assertTrue(MemboxApi.addItemToMembox(membox, uid, item));
        ArrayList<Album> mine = (ArrayList<Album>) MemboxApi.getUserMemboxes2(uid, 1).get("memboxList");
        assertEquals("Holiday", mine.get(0).getName());
        assertEquals(item, ((AlbumItem) mine.get(0).getItems().get(0)).getItemId());
        assertEquals(membox.intValue(), MemboxApi.getItemMemboxes2(item).get(0).getId());
        assertEquals(1, GalleryApi.getItem2(item, false, false, false, true).getTagList().size());
        assertTrue(MemboxApi.updateMembox(membox, "Summer", 1, me, new JSONArray()));
        JSONArray shared = new JSONArray().put(new JSONObject().put("user", friend).put("permission", 1).put("user_id", friend.get("id")));
        assertTrue(MemboxApi.shareMembox(membox, uid, shared.toString()));
        Album album = (Album) ((ArrayList) MemboxApi.getUserMemboxes2(friend.getInt("id"), 2).get("memboxList")).get(0);
        assertEquals("Summer", album.getName());
        assertTrue(album.hasPermission(friend.getInt("id")));
        assertTrue(MemboxApi.removeItemFromMembox(membox, uid, item));
        assertTrue(MemboxApi.getMembox(membox, uid).getItems().isEmpty());
        assertFalse(MemboxApi.removeMembox(membox, friend.getInt("id")));
        assertTrue(MemboxApi.removeMembox(membox, uid));
        assertNull(MemboxApi.getMembox(membox, uid));
    }
}
