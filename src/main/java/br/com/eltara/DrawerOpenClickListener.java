/*
 * Closes the activity's own menu first and then opens the drawer from the start edge. The drawer
 * is looked up by id on every click.
 */
package br.com.eltara;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

class DrawerOpenClickListener implements View.OnClickListener {
  final JavaActivity activity;

  DrawerOpenClickListener(JavaActivity prop0) {
    activity = prop0;
  }

  @Override
  public void onClick(View p0) {
    activity.menu.close();
    DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
    drawer.openDrawer(Gravity.START);
  }
}
