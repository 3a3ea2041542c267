/*
 * Fills the atlas map with 36 activity routes for the "main" group. Each route is keyed by a
 * "/main/..." path and points to the activity class that path opens. The method only adds entries
 * and reads nothing, so its effect depends only on the map passed in. Map.put replaces any
 * existing entry with the same key, so if another source writes a key used here, whichever call
 * runs last decides the target.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melvotix.main.activity.AddFriendActivity;
import com.melvotix.main.activity.AtFriendActivity;
import com.melvotix.main.activity.AudioAuthActivity;
import com.melvotix.main.activity.AuthActivity;
import com.melvotix.main.activity.AuthCenter;
import com.melvotix.main.activity.BackPackActivity;
import com.melvotix.main.activity.CarMallActivity;
import com.melvotix.main.activity.DynamicActivity;
import com.melvotix.main.activity.DynamicLikesActivity;
import com.melvotix.main.activity.EditPersonInfoActivity;
import com.melvotix.main.activity.GiftCabActivity;
import com.melvotix.main.activity.HumanAuthActivity;
import com.melvotix.main.activity.LoginInvalidActivity;
import com.melvotix.main.activity.MainActivity;
import com.melvotix.main.activity.MainFindMatchActivity;
import com.melvotix.main.activity.MinorityProtectActivity;
import com.melvotix.main.activity.MyCarActivity;
import com.melvotix.main.activity.MyCoinActivity;
import com.melvotix.main.activity.MyGradeActivity;
import com.melvotix.main.activity.MyPhotoPubActivity;
import com.melvotix.main.activity.MyProfitActivity;
import com.melvotix.main.activity.MySliverActivity;
import com.melvotix.main.activity.NewFriendActivity;
import com.melvotix.main.activity.NewWalletDetailActivity;
import com.melvotix.main.activity.Nobility;
import com.melvotix.main.activity.PhoneAuthActivity;
import com.melvotix.main.activity.ProfitActivity;
import com.melvotix.main.activity.SkillInfoActivity;
import com.melvotix.main.activity.TaskListActivity;
import com.melvotix.main.activity.TitleActivity;
import com.melvotix.main.activity.UserHomePageActivity;
import com.melvotix.main.activity.UserReportActivity;
import com.melvotix.main.activity.VideoActivity;
import com.melvotix.main.activity.VipActivity;
import com.melvotix.main.activity.VisitorListActivity;
import com.melvotix.main.activity.WalletActivity;

import java.util.Map;

/**
 * The class holds no state. One instance can fill any number of maps, and each call builds new
 * RouteMeta objects.
 */
public class ARouter$$Group$$main implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Entries are listed alphabetically by key, but the order has no effect on lookups. What
    // matters is that keys are unique, and every key here is distinct. Each key keeps its capitals
    // while the third argument is the same path in lowercase, for example
    // "/main/AddFriendActivity" and "/main/addfriendactivity". All 36 entries pass null, -1 and
    // -2147483648.
    atlas.put("/main/AddFriendActivity", RouteMeta.build(RouteType.ACTIVITY, AddFriendActivity.class, "/main/addfriendactivity", "main", null, -1, -2147483648));
    atlas.put("/main/AtFriendActivity", RouteMeta.build(RouteType.ACTIVITY, AtFriendActivity.class, "/main/atfriendactivity", "main", null, -1, -2147483648));
    atlas.put("/main/AudioAuthActivity", RouteMeta.build(RouteType.ACTIVITY, AudioAuthActivity.class, "/main/audioauthactivity", "main", null, -1, -2147483648));
    atlas.put("/main/AuthActivity", RouteMeta.build(RouteType.ACTIVITY, AuthActivity.class, "/main/authactivity", "main", null, -1, -2147483648));
    // AuthCenter has no Activity suffix, but the route still declares RouteType.ACTIVITY like
    // every other entry here.
    atlas.put("/main/AuthCenter", RouteMeta.build(RouteType.ACTIVITY, AuthCenter.class, "/main/authcenter", "main", null, -1, -2147483648));
    atlas.put("/main/BackPackActivity", RouteMeta.build(RouteType.ACTIVITY, BackPackActivity.class, "/main/backpackactivity", "main", null, -1, -2147483648));
    atlas.put("/main/CarMallActivity", RouteMeta.build(RouteType.ACTIVITY, CarMallActivity.class, "/main/carmallactivity", "main", null, -1, -2147483648));
    atlas.put("/main/DynamicActivity", RouteMeta.build(RouteType.ACTIVITY, DynamicActivity.class, "/main/dynamicactivity", "main", null, -1, -2147483648));
    atlas.put("/main/DynamicLikesActivity", RouteMeta.build(RouteType.ACTIVITY, DynamicLikesActivity.class, "/main/dynamiclikesactivity", "main", null, -1, -2147483648));
    atlas.put("/main/EditPersonInfoActivity", RouteMeta.build(RouteType.ACTIVITY, EditPersonInfoActivity.class, "/main/editpersoninfoactivity", "main", null, -1, -2147483648));
    atlas.put("/main/GiftCabActivity", RouteMeta.build(RouteType.ACTIVITY, GiftCabActivity.class, "/main/giftcabactivity", "main", null, -1, -2147483648));
    atlas.put("/main/HumanAuthActivity", RouteMeta.build(RouteType.ACTIVITY, HumanAuthActivity.class, "/main/humanauthactivity", "main", null, -1, -2147483648));
    atlas.put("/main/LoginInvalidActivity", RouteMeta.build(RouteType.ACTIVITY, LoginInvalidActivity.class, "/main/logininvalidactivity", "main", null, -1, -2147483648));
    // MainActivity is in the same "main" group as the other routes here, so it is registered by
    // the same loadInto call as the rest of them.
    atlas.put("/main/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/main/mainactivity", "main", null, -1, -2147483648));
    atlas.put("/main/MainFindMatchActivity", RouteMeta.build(RouteType.ACTIVITY, MainFindMatchActivity.class, "/main/mainfindmatchactivity", "main", null, -1, -2147483648));
    atlas.put("/main/MinorityProtectActivity", RouteMeta.build(RouteType.ACTIVITY, MinorityProtectActivity.class, "/main/minorityprotectactivity", "main", null, -1, -2147483648));
    atlas.put("/main/MyCarActivity", RouteMeta.build(RouteType.ACTIVITY, MyCarActivity.class, "/main/mycaractivity", "main", null, -1, -2147483648));
    atlas.put("/main/MyCoinActivity", RouteMeta.build(RouteType.ACTIVITY, MyCoinActivity.class, "/main/mycoinactivity", "main", null, -1, -2147483648));
    atlas.put("/main/MyGradeActivity", RouteMeta.build(RouteType.ACTIVITY, MyGradeActivity.class, "/main/mygradeactivity", "main", null, -1, -2147483648));
    atlas.put("/main/MyProfitActivity", RouteMeta.build(RouteType.ACTIVITY, MyProfitActivity.class, "/main/myprofitactivity", "main", null, -1, -2147483648));
    atlas.put("/main/MySliverActivity", RouteMeta.build(RouteType.ACTIVITY, MySliverActivity.class, "/main/mysliveractivity", "main", null, -1, -2147483648));
    atlas.put("/main/NewFriendActivity", RouteMeta.build(RouteType.ACTIVITY, NewFriendActivity.class, "/main/newfriendactivity", "main", null, -1, -2147483648));
    // Nobility is another key without the Activity suffix. Callers must use "/main/Nobility"
    // exactly, because the map lookup is case-sensitive.
    atlas.put("/main/Nobility", RouteMeta.build(RouteType.ACTIVITY, Nobility.class, "/main/nobility", "main", null, -1, -2147483648));
    atlas.put("/main/PhoneAuthActivity", RouteMeta.build(RouteType.ACTIVITY, PhoneAuthActivity.class, "/main/phoneauthactivity", "main", null, -1, -2147483648));
    // Here the key and the class differ: "/main/PhotoActivity" opens MyPhotoPubActivity. Searching
    // by class name will not reveal this key, and renaming the class leaves the key unchanged.
    atlas.put("/main/PhotoActivity", RouteMeta.build(RouteType.ACTIVITY, MyPhotoPubActivity.class, "/main/photoactivity", "main", null, -1, -2147483648));
    atlas.put("/main/ProfitActivity", RouteMeta.build(RouteType.ACTIVITY, ProfitActivity.class, "/main/profitactivity", "main", null, -1, -2147483648));
    atlas.put("/main/SkillInfoActivity", RouteMeta.build(RouteType.ACTIVITY, SkillInfoActivity.class, "/main/skillinfoactivity", "main", null, -1, -2147483648));
    atlas.put("/main/TaskListActivity", RouteMeta.build(RouteType.ACTIVITY, TaskListActivity.class, "/main/tasklistactivity", "main", null, -1, -2147483648));
    atlas.put("/main/TitleActivity", RouteMeta.build(RouteType.ACTIVITY, TitleActivity.class, "/main/titleactivity", "main", null, -1, -2147483648));
    // The key and class differ again: "/main/UserHomeActivity" leads to UserHomePageActivity.
    // Changing this key would break callers that navigate by this path, even though the class
    // stays the same.
    atlas.put("/main/UserHomeActivity", RouteMeta.build(RouteType.ACTIVITY, UserHomePageActivity.class, "/main/userhomeactivity", "main", null, -1, -2147483648));
    atlas.put("/main/UserReportActivity", RouteMeta.build(RouteType.ACTIVITY, UserReportActivity.class, "/main/userreportactivity", "main", null, -1, -2147483648));
    atlas.put("/main/VideoActivity", RouteMeta.build(RouteType.ACTIVITY, VideoActivity.class, "/main/videoactivity", "main", null, -1, -2147483648));
    atlas.put("/main/VipActivity", RouteMeta.build(RouteType.ACTIVITY, VipActivity.class, "/main/vipactivity", "main", null, -1, -2147483648));
    atlas.put("/main/VisitorListActivity", RouteMeta.build(RouteType.ACTIVITY, VisitorListActivity.class, "/main/visitorlistactivity", "main", null, -1, -2147483648));
    atlas.put("/main/WalletActivity", RouteMeta.build(RouteType.ACTIVITY, WalletActivity.class, "/main/walletactivity", "main", null, -1, -2147483648));
    // This last entry is another mismatch: "/main/WalletDetailActivity" points to
    // NewWalletDetailActivity. Meanwhile "/main/WalletActivity" above points to WalletActivity, so
    // the two wallet routes open different classes.
    atlas.put("/main/WalletDetailActivity", RouteMeta.build(RouteType.ACTIVITY, NewWalletDetailActivity.class, "/main/walletdetailactivity", "main", null, -1, -2147483648));
  }
}
