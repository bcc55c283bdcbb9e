package com.brivonex.marriage.platform.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.brivonex.marriage.platform.fragment.FavoriteListFragment;

import com.brivonex.marriage.platform.AppHost;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.event.UpdateUserPowerEvent;
import com.brivonex.marriage.platform.model.Favorite;
import com.brivonex.marriage.platform.model.Message;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.AlbumListJson;
import com.brivonex.marriage.platform.webservices.json.BlackListJson;
import com.brivonex.marriage.platform.webservices.json.FavoriteListJson;
import com.brivonex.marriage.platform.webservices.json.RegisterJson;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.brivonex.marriage.platform.upload.HelloReceiveManager;
import com.brivonex.marriage.platform.upload.InviteImageManager;
import com.brivonex.marriage.platform.widget.CommonDialog;
import com.brivonex.marriage.platform.widget.PresentDialog;
import com.brivonex.marriage.platform.websocket.SocketManager;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another user's profile (visit, favorite, block, report), albums, and the favorite/visitor lists. */
@RunWith(AppHost.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileTest {

    private String other;
    private String me;

    @Before
    public void setUp() throws Exception {
        AppHost.startServers();
        AppHost.bindSpiceService();
        other = AppHost.loginNewUser();
        me = AppHost.loginNewUser();
        assertNotNull(other);
        assertNotNull(me);
    }

    /** Screens close before the next test: a list's pull-to-refresh must not outlive its test. */
    @After
    public void tearDown() {
        AppHost.closeScreens();
        // greeting connects the app's chat socket, which ends with the app, not with its screens
        SocketManager.disconnect();
    }

    <T extends Activity> T open(Class<T> cls, Intent intent) {
        return AppHost.launch(cls, intent).get();
    }

    /** Another user's request, sent with that user's token as their device would. */
    static void as(String token, String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("token", token);
        connection.getInputStream().close();
    }

    static ListView rows(final FavoriteListFragment list, final int count) {
        waitFor(new AppHost.Condition() {
            public boolean holds() {
                ListView view = list.getView() == null ? null : (ListView) list.getView().findViewById(R.id.listview);
                return view != null && view.getAdapter() != null && (count == 0 || view.getChildCount() > 0)
                        && view.getAdapter().getCount() - view.getFooterViewsCount() == count;
            }
        });
        return (ListView) list.getView().findViewById(R.id.listview);
    }

    /** A server reply fetched through the app's request layer. */
    static <T> T fetch(Class<T> cls, String url) {
        SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);
        spiceManager.start(RuntimeEnvironment.getApplication());
        final List<T> result = new ArrayList<T>();
        JsonRequest<T> request = new JsonRequest<T>(cls);
        request.setUrl(url);
        spiceManager.execute(request, new RequestListener<T>() {
            public void onRequestFailure(SpiceException e) {
                result.add(null);
            }

            public void onRequestSuccess(T json) {
                result.add(json);
            }
        });
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return !result.isEmpty();
            }
        }, 20000);
        spiceManager.shouldStop();
        return result.get(0);
    }

    static List<String> others(String url) {
        List<String> ids = new ArrayList<String>();
        FavoriteListJson json = fetch(FavoriteListJson.class, url);
        for (Favorite f : json.getResult().getData()) {
            ids.add(f.getAnother_userId());
        }
        return ids;
    }

    static ProfileActivity openProfile(String userId) {
        Intent intent = new Intent();
        intent.putExtra("user_id", userId);
        final ProfileActivity profile = AppHost.launch(ProfileActivity.class, intent).get();
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return profile.profileUser != null;
            }
        }, 20000));
        return profile;
    }

    static void waitFor(AppHost.Condition condition) {
        assertTrue(AppHost.runUntil(condition, 20000));
    }

    @Test
    public void otherProfileRecordsVisitFavoriteBlockAndReport() {
        final ProfileActivity profile = openProfile(other);
        waitFor(new AppHost.Condition() {
            public boolean holds() {
                return others(ApiUrls.getVisitorListUrl(other, 1, 20)).contains(me);
            }
        });

        profile.findViewById(R.id.profile_tab_favorite).performClick();
        waitFor(new AppHost.Condition() {
            public boolean holds() {
                return profile.getString(R.string.already_favorite).equals(profile.tabFavoriteBtn.getText().toString());
            }
        });
        assertEquals(me, others(ApiUrls.getVisitedListUrl(other, 1, 20)).get(0));

        profile.initHeaderMoreList();
        ((ViewGroup) profile.bottomp.getContentView()).getChildAt(1).performClick();
        Intent report = AppHost.nextStarted(5000);
        assertEquals(ProfileReportActivity.class.getName(), report.getComponent().getClassName());
        final ProfileReportActivity reportScreen = AppHost.launch(ProfileReportActivity.class, report).get();
        assertEquals("举报", ((android.widget.TextView) reportScreen.findViewById(R.id.header_title)).getText().toString());
        ((EditText) reportScreen.findViewById(R.id.content)).setText("发广告");
        reportScreen.findViewById(R.id.submit).performClick();
        waitFor(new AppHost.Condition() {
            public boolean holds() {
                return reportScreen.isFinishing();
            }
        });

        profile.initHeaderMoreList();
        ((ViewGroup) profile.bottomp.getContentView()).getChildAt(0).performClick();
        waitFor(new AppHost.Condition() {
            public boolean holds() {
                return profile.isFinishing();
            }
        });
        assertEquals(other, fetch(BlackListJson.class, ApiUrls.getBlackUserListUrl(me)).getResult().getData().get(0).getBlack_id());
    }

    @Test
    public void photosUploadedFromTheAlbumShowInTheGalleryAndCanBeDeleted() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("user_id", me);
        intent.putExtra("album_from", "me");
        final OtherAlbumActivity album = AppHost.launch(OtherAlbumActivity.class, intent).get();
        album.findViewById(R.id.header_right_text).performClick();
        Intent picker = AppHost.nextStarted(5000);
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());

        ArrayList<String> paths = new ArrayList<String>();
        for (int i = 0; i < 2; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album" + i + ".png");
            FileOutputStream out = new FileOutputStream(file);
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            paths.add(file.getPath());
        }
        shadowOf(album).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        final GridView grid = (GridView) album.findViewById(R.id.gridview);
        waitFor(new AppHost.Condition() {
            public boolean holds() {
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 2;
            }
        });

        grid.performItemClick(null, 1, 1);
        final MeAlbumGalleryActivity gallery = AppHost.launch(MeAlbumGalleryActivity.class, AppHost.nextStarted(5000)).get();
        assertEquals(2, gallery.albumList.size());
        gallery.findViewById(R.id.header_right_image).performClick();
        gallery.dialog.findViewById(R.id.confirm).performClick();
        waitFor(new AppHost.Condition() {
            public boolean holds() {
                return gallery.albumList.size() == 1 && grid.getAdapter().getCount() == 1;
            }
        });
        assertEquals(1, fetch(AlbumListJson.class, ApiUrls.getUserImageListUrl(me)).getResult().getData().size());

        // the own profile's banner opens the gallery too, where the last photo is deleted
        final ProfileActivity profile = open(ProfileActivity.class, new Intent());
        waitFor(new AppHost.Condition() {
            public boolean holds() {
                return profile.albumListIds != null && profile.albumListIds.size() == 1;
            }
        });
        profile.findViewById(R.id.img).performClick();
        MeAlbumGalleryActivity banner = open(MeAlbumGalleryActivity.class, AppHost.nextStarted(5000));
        banner.findViewById(R.id.header_right_image).performClick();
        banner.dialog.findViewById(R.id.confirm).performClick();
        waitFor(new AppHost.Condition() {
            public boolean holds() {
                return fetch(AlbumListJson.class, ApiUrls.getUserImageListUrl(me)).getResult().getData().isEmpty();
            }
        });
    }

    @Test
    public void ownProfileSavesWechatButRefusesChinese() {
        Store.setProfileField(me, "user_name", "晓明");
        final ProfileActivity profile = AppHost.launch(ProfileActivity.class, new Intent()).get();
        waitFor(new AppHost.Condition() {
            public boolean holds() {
                return profile.profileUser != null;
            }
        });
        assertTrue(profile.isMe);
        assertEquals(View.GONE, profile.findViewById(R.id.tabs).getVisibility());
        // my name stands beside my photo, within the screen
        android.graphics.Rect name = new android.graphics.Rect();
        assertTrue(profile.findViewById(R.id.name).getGlobalVisibleRect(name));
        assertTrue(name.toString(), name.right <= profile.getWindow().getDecorView().getWidth());

        profile.findViewById(R.id.weixin_container).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("微信abc");
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("微信号不能包含中文", ShadowToast.getTextOfLatestToast());

        profile.findViewById(R.id.weixin_container).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("wx_2048");
        dialog.findViewById(R.id.confirm).performClick();
        waitFor(new AppHost.Condition() {
            public boolean holds() {
                return "wx_2048".equals(profile.weixinNumHideView.getText().toString());
            }
        });
        assertEquals("wx_2048", AppHost.serverUser().getWechat());
    }

    @Test
    public void favoritesPastTheCapNeedPrivilege19ForMen() {
        for (int i = 0; i < 11; i++) {
            String id = fetch(RegisterJson.class, ApiUrls.getRegisterUrl("0", 25)).getResult().getId();
            fetch(StringJson.class, ApiUrls.setVisitUrl(me, id, true));
        }
        final ProfileActivity profile = openProfile(other);
        waitFor(new AppHost.Condition() {
            public boolean holds() {
                return profile.favoriteCount == 11;
            }
        });
        profile.findViewById(R.id.profile_tab_favorite).performClick();
        AppHost.idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog);
        assertFalse(others(ApiUrls.getVisitListFromUrl(me, other, 1, 1000)).contains(other));

        Store.grantPrivilege(me, "19", 30);
        EventBus.getDefault().post(new UpdateUserPowerEvent());
        waitFor(new AppHost.Condition() {
            public boolean holds() {
                return AppSession.hasPrivilege(19);
            }
        });
        profile.findViewById(R.id.profile_tab_favorite).performClick();
        waitFor(new AppHost.Condition() {
            public boolean holds() {
                return others(ApiUrls.getVisitListFromUrl(me, other, 1, 1000)).contains(other);
            }
        });
    }

    @Test
    public void blockedUserCannotBeGreetedAndIsUnblockedFromTheMenu() {
        ProfileActivity profile = openProfile(other);
        profile.initHeaderMoreList();
        ((ViewGroup) profile.bottomp.getContentView()).getChildAt(0).performClick();
        final ProfileActivity again = openProfile(other);
        waitFor(new AppHost.Condition() {
            public boolean holds() {
                return again.isBlack;
            }
        });
        again.findViewById(R.id.profile_tab_hello).performClick();
        assertEquals(again.getString(R.string.toast_black_tip_text), ShadowToast.getTextOfLatestToast());
        assertFalse(HelloReceiveManager.hasHello(other));

        again.initHeaderMoreList();
        Button unblock = (Button) ((ViewGroup) again.bottomp.getContentView()).getChildAt(0);
        assertEquals("取消拉黑", unblock.getText().toString());
        unblock.performClick();
        waitFor(new AppHost.Condition() {
            public boolean holds() {
                return !again.isBlack
                        && fetch(BlackListJson.class, ApiUrls.getBlackUserListUrl(me)).getResult().getData().isEmpty();
            }
        });
    }

    @Test
    public void greetingAndPhotoInviteReachTheChatServer() {
        SocketManager.connect();
        waitFor(new AppHost.Condition() {
            public boolean holds() {
                return SocketManager.getSocket().getConnection().isOpen();
            }
        });
        ProfileActivity profile = openProfile(other);
        profile.findViewById(R.id.profile_tab_hello).performClick();
        assertEquals(View.VISIBLE, profile.inviteImageView.getVisibility());
        profile.inviteImageView.performClick();
        assertEquals(View.GONE, profile.inviteImageView.getVisibility());
        // the server's echo marks each of my copies delivered to him
        waitFor(new AppHost.Condition() {
            public boolean holds() {
                return DataSupport.where("to_client_id = ? and local_status = 1 and media in ('like', 'notice')", other).count(Message.class) == 2;
            }
        });
        assertTrue(HelloReceiveManager.hasHello(other));
        assertTrue(InviteImageManager.hasInvite(other));
    }

    @Test
    public void favoritesTakeADragBeforeTheirFirstPage() {
        Intent favorited = new Intent(RuntimeEnvironment.getApplication(), MeFavoriteActivity.class);
        favorited.putExtra("favorite_type", 2);
        FavoriteListFragment fans = (FavoriteListFragment) open(MeFavoriteActivity.class, favorited).favoritedFragment;
        fans.onScrollStateChanged((ListView) fans.getView().findViewById(R.id.listview), android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        rows(fans, 0);
    }

    @Test
    public void favoritesAndVisitorsPageAndGateMenWithoutVip() throws Exception {
        String firstFan = null;
        String lastFan = null;
        for (int i = 0; i < 21; i++) {
            com.brivonex.marriage.platform.model.Register fan = fetch(RegisterJson.class, ApiUrls.getRegisterUrl("0", 25)).getResult();
            as(fan.getToken(), ApiUrls.setVisitUrl(fan.getId(), me, true));
            firstFan = firstFan == null ? fan.getId() : firstFan;
            lastFan = fan.getId();
        }
        com.brivonex.marriage.platform.model.Register visitor = fetch(RegisterJson.class, ApiUrls.getRegisterUrl("0", 25)).getResult();
        as(visitor.getToken(), ApiUrls.setVisitConfirmUrl(me, visitor.getId()));
        fetch(StringJson.class, ApiUrls.setVisitUrl(me, other, true));

        Intent favorited = new Intent(RuntimeEnvironment.getApplication(), MeFavoriteActivity.class);
        favorited.putExtra("favorite_type", 2);
        MeFavoriteActivity favorites = open(MeFavoriteActivity.class, favorited);
        FavoriteListFragment fans = (FavoriteListFragment) favorites.favoritedFragment;
        ListView fanRows = rows(fans, 20);
        fans.onScroll(fanRows, 0, 21, 21);
        fans.onScrollStateChanged(fanRows, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        fanRows = rows(fans, 21);
        assertEquals(0, fanRows.getFooterViewsCount());
        assertEquals(firstFan, ((Favorite) fanRows.getAdapter().getItem(20)).getAnother_userId());

        fanRows.performItemClick(null, 0, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog);
        assertEquals(null, AppHost.nextStarted(300));
        Store.grantPrivilege(me, "15", 30);
        EventBus.getDefault().post(new UpdateUserPowerEvent());
        waitFor(new AppHost.Condition() {
            public boolean holds() {
                return AppSession.hasPrivilege(15);
            }
        });
        fanRows.performItemClick(null, 0, 0);
        assertEquals(lastFan, AppHost.nextStarted(300).getStringExtra("user_id"));

        favorites.favorite_btn.setChecked(true);
        final ListView mine = rows((FavoriteListFragment) favorites.favoriteFragment, 1);
        assertTrue(mine.getOnItemLongClickListener().onItemLongClick(mine, mine.getChildAt(0), 0, 0));
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        waitFor(new AppHost.Condition() {
            public boolean holds() {
                return mine.getAdapter().getCount() == mine.getFooterViewsCount()
                        && others(ApiUrls.getVisitListUrl(me, 1, 20)).isEmpty();
            }
        });

        MeVisitActivity visits = open(MeVisitActivity.class, new Intent(RuntimeEnvironment.getApplication(), MeVisitActivity.class));
        ListView visitRows = rows((FavoriteListFragment) visits.getSupportFragmentManager().getFragments().get(0), 1);
        assertEquals(visitor.getId(), ((Favorite) visitRows.getAdapter().getItem(0)).getAnother_userId());
        Dialog vip = ShadowDialog.getLatestDialog();
        visitRows.performItemClick(null, 0, 0);
        assertTrue(ShadowDialog.getLatestDialog() != vip && ShadowDialog.getLatestDialog() instanceof CommonDialog);
        assertEquals(null, AppHost.nextStarted(300));
    }

    @Test
    public void videoProfileGreetsFavoritesAndAsksForVipWhenAGiftCannotBePaid() throws Exception {
        final com.brivonex.marriage.platform.model.Register her = fetch(RegisterJson.class, ApiUrls.getRegisterUrl("0", 25)).getResult();
        Store.addGold(me, 10);
        as(her.getToken(), ApiUrls.receivePresentUrl(
                fetch(StringJson.class, ApiUrls.buyPresentUrl("1", her.getId())).getResult().getSuccess()));
        ProfileActivity profile = openProfile(her.getId());
        // her profile lists the gift she received and opens her gift list
        assertEquals(1, ((ViewGroup) profile.findViewById(R.id.user_present)).getChildCount());
        assertEquals(View.GONE, profile.findViewById(R.id.no_present_title).getVisibility());
        profile.findViewById(R.id.user_present_container).performClick();
        Intent gifts = AppHost.nextStarted(5000);
        assertEquals(UserPresentActivity.class.getName(), gifts.getComponent().getClassName());
        assertEquals(her.getId(), gifts.getStringExtra("user_id"));

        Intent intent = new Intent(profile, ProfileVideoActivity.class);
        intent.putExtra("user", profile.profileUser);
        intent.putExtra("path", ApiUrls.soundBaseUrl + profile.profileUser.getVideo_url());
        intent.putExtra("user_favorite", false);
        ProfileVideoActivity video = open(ProfileVideoActivity.class, intent);
        assertEquals("视频认证", ((android.widget.TextView) video.findViewById(R.id.header_title)).getText().toString());

        video.findViewById(R.id.hello).performClick();
        assertTrue(HelloReceiveManager.hasHello(her.getId()));
        assertFalse(video.findViewById(R.id.hello).isEnabled());
        video.findViewById(R.id.favorite).performClick();
        waitFor(new AppHost.Condition() {
            public boolean holds() {
                return others(ApiUrls.getVisitListFromUrl(me, her.getId(), 1, 20)).contains(her.getId());
            }
        });

        final GridView grid = (GridView) video.findViewById(R.id.gridview);
        waitFor(new AppHost.Condition() {
            public boolean holds() {
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 1;
            }
        });
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.present_item).performClick();
        final Dialog present = ShadowDialog.getLatestDialog();
        assertTrue(present instanceof PresentDialog);
        present.findViewById(R.id.confirm).performClick();
        waitFor(new AppHost.Condition() {
            public boolean holds() {
                return ShadowDialog.getLatestDialog() != present && ShadowDialog.getLatestDialog() instanceof CommonDialog;
            }
        });
        assertEquals("金币不足，充值后才能送礼物",
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
    }
}
