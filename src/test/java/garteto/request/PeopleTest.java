package garteto.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldetor.android.api.model.User;
import com.taldetor.android.api.model.UserLocation;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

/**
 * J10 find people, J11 follower and following lists, J12 follow and unfollow, J13 another user's
 * details and banned ids, J14 app-market lists. The session user is B; A is another account with
 * a Facebook id and a city, and has banned C.
 */
public class PeopleTest extends ApiTest {

    private String a;
    private User userA;
    private User userB;

    @Before
    public void otherAccount() throws Exception {
        register(unique("c"));
        Integer idC = user().getId();
        logOut();
        a = unique("a");
        register(a);
        userA = user();
        UserConnectionHandler link = new UserConnectionHandler(new Reply());
        link.sendInvite("fb-" + a, "A", null, null, "t");
        done(link);
        UserLocation city = new UserLocation();
        city.setCity("Oslo-" + a);
        LoginManager location = new LoginManager(new Reply());
        location.updateLocation(city);
        done(location);
        FollowStatusRequest ban = new FollowStatusRequest(SessionManager.getInstance(), new Reply());
        ban.submit(new BanUserRequest(ban.getCallback(), idC, SessionManager.getInstance().getDevice()));
        done(ban);
        logOut();
        register(unique("b"));
        userB = user();
    }

    private ArrayList<User> found(UserSearchController search) throws Exception {
        assertTrue(done(search).isStatusOk());
        return search.getUsers();
    }

    private FollowListManager lists(User of) throws Exception {
        FollowListManager lists = new FollowListManager(new Reply());
        lists.follow(of);
        return done(lists);
    }

    private static User byId(User user) {
        User other = new User();
        other.setId(user.getId());
        return other;
    }

    @Test
    public void findPeopleByNameFacebookIdAndLocation() throws Exception {
        UserSearchController search = new UserSearchController(new Reply());
        search.findUsers(a);
        assertEquals(userA.getId(), found(search).get(0).getId());
        search = new UserSearchController(new Reply());
        search.saveUsers(new ArrayList<String>(Collections.singletonList("fb-" + a)), true);
        assertEquals(a, found(search).get(0).getUsername());
        search = new UserSearchController(new Reply());
        search.sendRelation(userA.getLocation(), false);
        assertEquals(userA.getId(), found(search).get(0).getId());
    }

    @Test
    public void followShowsInTheListsUntilUnfollowed() throws Exception {
        FollowStatusRequest follow = new FollowStatusRequest(SessionManager.getInstance(), new Reply());
        follow.follow(userA);
        assertTrue(done(follow).isSuccess());
        assertEquals(userA.getId(), ((User) lists(userB).getFollowing().get(0)).getId());
        assertEquals(userB.getId(), ((User) lists(byId(userA)).getFollowers().get(0)).getId());
        FollowStatusRequest unfollow = new FollowStatusRequest(SessionManager.getInstance(), new Reply());
        unfollow.unfollow(userA);
        assertTrue(done(unfollow).isSuccess());
        assertTrue(lists(userB).getFollowing().isEmpty());
    }

    @Test
    public void otherUsersDetailsAndBannedIds() throws Exception {
        FollowStatusRequest follow = new FollowStatusRequest(SessionManager.getInstance(), new Reply());
        follow.follow(userA);
        done(follow);
        UserInfoRequest details = new UserInfoRequest(new Reply());
        details.follow(userA);
        done(details);
        assertEquals(a, details.getOtherUser().getUsername());
        assertTrue(details.isYouFollow());
        assertFalse(details.isFollowsYou());
        assertEquals(1, details.getFollowers());
        UserInfoRequest banned = new UserInfoRequest(new Reply());
        banned.banUser(details.getOtherUser());
        assertEquals(1, done(banned).getBannedUserIds().size());
        assertFalse(banned.getBannedUserIds().contains(String.valueOf(userB.getId())));
    }

    @Test
    public void appMarketLists() throws Exception {
        MarketLoader market = new MarketLoader(SessionManager.getInstance(), new Reply());
        market.requestMarket();
        done(market);
        AppMarketController catalog = new AppMarketController(SessionManager.getInstance(), new Reply());
        catalog.loadCatalog("google");
        assertEquals(1, done(catalog).catalog.length());
        assertEquals(catalog.catalog, SessionManager.getInstance().getCache().get("google"));
    }
}
