/*
 * Adds five activity routes for the "family" group to the atlas map. Each key has the form
 * "/family/<ClassName>" and points to the activity class of the same name. Calling loadInto twice
 * on one map does no harm, because Map.put replaces each entry with a fresh RouteMeta that holds
 * the same values.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melvotix.family.activity.FamilyActivity;
import com.melvotix.family.activity.FamilyBuildActivity;
import com.melvotix.family.activity.FamilyInfoActivity;
import com.melvotix.family.activity.FamilyMallActivity;
import com.melvotix.family.activity.FamilyManagerActivity;

import java.util.Map;

public class ARouter$$Group$$family implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each call passes RouteMeta.build the route type, the target class, the lowercased path, the
    // group name and no parameter-type map. It then passes -1 and -2147483648 (Integer.MIN_VALUE)
    // in the priority and extra positions. All five entries share these last three values.
    atlas.put("/family/FamilyActivity", RouteMeta.build(RouteType.ACTIVITY, FamilyActivity.class, "/family/familyactivity", "family", null, -1, -2147483648));
    atlas.put("/family/FamilyBuildActivity", RouteMeta.build(RouteType.ACTIVITY, FamilyBuildActivity.class, "/family/familybuildactivity", "family", null, -1, -2147483648));
    atlas.put("/family/FamilyInfoActivity", RouteMeta.build(RouteType.ACTIVITY, FamilyInfoActivity.class, "/family/familyinfoactivity", "family", null, -1, -2147483648));
    atlas.put("/family/FamilyMallActivity", RouteMeta.build(RouteType.ACTIVITY, FamilyMallActivity.class, "/family/familymallactivity", "family", null, -1, -2147483648));
    atlas.put("/family/FamilyManagerActivity", RouteMeta.build(RouteType.ACTIVITY, FamilyManagerActivity.class, "/family/familymanageractivity", "family", null, -1, -2147483648));
  }
}
