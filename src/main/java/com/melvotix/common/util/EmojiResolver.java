/*
 * Maps the bracketed face texts to their images in one static table that is filled once when the
 * class loads. The panel lists the keys, and the text renderer looks each one up.
 */
package com.melvotix.common.util;

import com.melvotix.common.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情: each face is written in text as "[名称]" and drawn with its image.
 */
public class EmojiResolver {

    /**
     * LinkedHashMap keeps insertion order, which fixes the panel order.
     */
    private static final Map<String, Integer> faces = new LinkedHashMap<>();

    static {
        faces.put("[微笑]", R.mipmap.icon_face_01);
        faces.put("[大笑]", R.mipmap.icon_face_02);
        faces.put("[害羞]", R.mipmap.icon_face_03);
        faces.put("[调皮]", R.mipmap.icon_face_04);
        faces.put("[偷笑]", R.mipmap.icon_face_05);
        faces.put("[可爱]", R.mipmap.icon_face_06);
        faces.put("[得意]", R.mipmap.icon_face_07);
        faces.put("[流泪]", R.mipmap.icon_face_08);
        faces.put("[大哭]", R.mipmap.icon_face_09);
        faces.put("[生气]", R.mipmap.icon_face_10);
        faces.put("[惊讶]", R.mipmap.icon_face_11);
        faces.put("[疑问]", R.mipmap.icon_face_12);
        faces.put("[晕]", R.mipmap.icon_face_13);
        faces.put("[睡觉]", R.mipmap.icon_face_14);
        faces.put("[再见]", R.mipmap.icon_face_15);
        faces.put("[爱心]", R.mipmap.icon_face_16);
        faces.put("[心碎]", R.mipmap.icon_face_17);
        faces.put("[点赞]", R.mipmap.icon_face_18);
        faces.put("[握手]", R.mipmap.icon_face_19);
        faces.put("[玫瑰]", R.mipmap.icon_face_20);
    }

    /**
     * A new list of all face texts, in panel order; callers may add to it.
     */
    public static List<String> getFaceList() {
        // A copy, so no caller can change the shared table.
        return new ArrayList<>(faces.keySet());
    }

    /**
     * The image of a face text such as "[微笑]", or null for an unknown text.
     */
    public static Integer getFaceImageRes(String face) {
        // The result is an Integer; unboxing a null from an unknown text into int throws, so
        // callers must check for null first.
        return faces.get(face);
    }
}
