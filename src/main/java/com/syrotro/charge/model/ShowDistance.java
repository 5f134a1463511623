/*
 * Formats the straight-line distance between two map points: 1000 m or more is divided by 1000 and
 * gets a km suffix, and anything less stays in m. For example, 1500 m passes 1.5 to formatTwo and
 * appends km.
 */
package com.syrotro.charge.model;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.syrotro.common.util.Preconditions;

public class ShowDistance{
    public static String calculate(LatLng curLatLng,LatLng endLatLng){
        double meter = Math.abs(DistanceUtil.getDistance(curLatLng, endLatLng));
        String disStr  ="";
        if(meter>=1000){
            disStr = Preconditions.formatTwo(meter/1000)+"km";
        }
        else{
            disStr = Preconditions.formatTwo(meter)+"m";
        }
        return disStr;
    }
}
