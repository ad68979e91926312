/*
 * On confirming a dialog for a chosen scene, looks up that scene's id and description in the
 * activity's posList by name and opens VisitSignAddAty with them and the given coordinates, then
 * finishes the map activity.
 */
package com.lanleto.app.sign.visit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps2d.model.LatLng;
import com.lanleto.custview.CustomAlertDialog.CustomAlertDialogClickListener;

final class SceneSelectClickListener implements CustomAlertDialogClickListener {
    private final LatLng position;
    private final String sceneName;
    private VisitSignMainAc activity;

    SceneSelectClickListener(VisitSignMainAc ac, final String name, final LatLng latLng) {
        activity = ac;
        sceneName = name;
        position = latLng;
    }

    @Override
    public final boolean onclick(View v) {
        String sceneCustomid = "";
        String posdesc = "";
        // Scans the whole list without stopping, so if several entries share the name the last one
        // wins; if none match, id and description are sent as empty strings.
        for (int i = 0; i < activity.posList.size(); i++) {
            if (activity.posList.get(i).customName.equals(sceneName)) {
                sceneCustomid = activity.posList.get(i).customId;
                activity.posList.get(i);
                activity.posList.get(i);
                posdesc = activity.posList.get(i).posDesc;
            }
        }
        Intent it = new Intent(activity, VisitSignAddAty.class);
        Bundle bundle = new Bundle();
        bundle.putDouble("longitude", position.longitude);
        bundle.putDouble("latitude", position.latitude);
        bundle.putString("posdesc", posdesc);
        bundle.putString("sceneCustomid", sceneCustomid);
        bundle.putString("sceneCustomname", sceneName);
        // The name is sent as given, even when no entry in posList matched it.
        bundle.putString("fromClick", "true");
        it.putExtras(bundle);
        activity.startActivity(it);
        activity.finish();
        return false;
    }
}
