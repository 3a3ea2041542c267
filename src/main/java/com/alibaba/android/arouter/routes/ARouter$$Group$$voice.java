/*
 * Adds the two activity routes of the "voice" group, "/voice/AnchorActivity" and
 * "/voice/AudienceActivity", to the atlas map. ARouter$$Root$$voice names this class as the loader
 * for that group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melvotix.voice.activity.AnchorActivity;
import com.melvotix.voice.activity.AudienceActivity;

import java.util.Map;

public class ARouter$$Group$$voice implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Both entries carry the group "voice", which matches the key prefix and the name under which
    // the root class registers this loader.
    atlas.put("/voice/AnchorActivity", RouteMeta.build(RouteType.ACTIVITY, AnchorActivity.class, "/voice/anchoractivity", "voice", null, -1, -2147483648));
    atlas.put("/voice/AudienceActivity", RouteMeta.build(RouteType.ACTIVITY, AudienceActivity.class, "/voice/audienceactivity", "voice", null, -1, -2147483648));
  }
}
