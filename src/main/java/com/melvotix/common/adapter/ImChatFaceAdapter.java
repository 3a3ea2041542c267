/*
 * Shows an emoji panel where each cell holds one string from the faces list, and forwards taps to
 * a ChatActionListener. bind stores the string as the view tag, and the click handler reads it
 * back. A "<" tag triggers delete. Any other non-empty string is passed on with the view id, which
 * bind has set to that emoji's drawable resource id.
 */
package com.melvotix.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvotix.common.R;
import com.melvotix.common.callback.ChatActionListener;
import com.melvotix.common.util.EmojiResolver;

import java.util.List;

public class ImChatFaceAdapter extends RecyclerView.Adapter {

    private List<String> faces;
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;

    public ImChatFaceAdapter(List<String> faces, LayoutInflater inflater, ChatActionListener listener){
        // The list is kept by reference, and getItemCount reads its size on every call.
        this.faces=faces;
        this.inflater =inflater;
        clickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object object=v.getTag();
                // A null tag, a null listener or an empty string leads to no callback.
                if (object!=null){
                    if (listener!=null){
                        String text= (String) object;
                        if (!TextUtils.isEmpty(text)){
                            // "<" marks the delete key
                            if("<".equals(text)){
                                listener.onFaceDeleteClick();
                            }else{
                                // v.getId() here is the drawable resource id that bind assigned,
                                // not a layout id.
                                listener.onFaceClick(text,v.getId());
                            }
                        }
                    }
                }
            }
        };

    }

    @Override
    public FaceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FaceHolder(inflater.inflate(R.layout.item_list_face, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FaceHolder) holder).bind(faces.get(position));
    }

    @Override
    public int getItemCount() {
        return faces.size();
    }

    class FaceHolder extends RecyclerView.ViewHolder{

        ImageView faceView;

        public FaceHolder(View itemView) {
            super(itemView);
            // The inflated row root is cast directly, so item_list_face must have an ImageView as
            // its root or creation throws a ClassCastException.
            faceView= (ImageView) itemView;
            faceView.setOnClickListener(clickListener);
        }

        void bind(String  text){
            // The tag is set before any branch, so even an empty string is stored and then ignored
            // by the click handler.
            faceView.setTag(text);
            if (!TextUtils.isEmpty(text)){
                if ("<".equals(text)){
                    faceView.setImageResource(R.mipmap.icon_face_delete);
                }else {
                    // The same resolved id serves as the image and as the view id that the click
                    // handler later reads.
                    int id= EmojiResolver.getFaceImageRes(text);
                    faceView.setId(id);
                    faceView.setImageResource(id);
                }
            }else {
                // An empty string leaves the previous image in place and makes the cell
                // unclickable.
                faceView.setClickable(false);
            }
        }
    }
}
