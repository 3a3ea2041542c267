/*
 * Points the router at the class holding group "main", which LauncherActivity's
 * "/main/MainActivity" navigation loads on first use.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$main implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // This key must equal the group string used by every entry in ARouter$$Group$$main.
    routes.put("main", ARouter$$Group$$main.class);
  }
}
