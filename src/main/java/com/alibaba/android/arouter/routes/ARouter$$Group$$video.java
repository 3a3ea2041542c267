/*
 * Fills the router's path map with the single activity route of group "video" when the router
 * calls loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melvotix.video.activity.VideoPublishActivity;

import java.util.Map;

/**
 * The "/video/" routes, all in group "video".
 */
public class ARouter$$Group$$video implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Callers must pass build() this exact mixed-case key; the meta stores its own path
    // lowercased, with group "video".
    atlas.put("/video/VideoPublishActivity", RouteMeta.build(RouteType.ACTIVITY, VideoPublishActivity.class, "/video/videopublishactivity", "video", null, -1, -2147483648));
  }
}
