/*
 * Maps group "video" to ARouter$$Group$$video above, so the VideoPublishActivity route enters the
 * path map only when a "/video/" path is first requested.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$video implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // This key must equal the group string used by every entry in ARouter$$Group$$video.
    routes.put("video", ARouter$$Group$$video.class);
  }
}
