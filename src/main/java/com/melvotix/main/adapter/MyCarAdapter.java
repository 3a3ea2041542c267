/*
 * Shows the user's owned cars and lets the user select one car that has not expired, highlighting
 * it with a checked background. The row click listener reads the position from the row tag and
 * moves the check flag from the old selection to the new one. It notifies both rows with a payload
 * and reports the choice to the inherited item listener. A payload bind only swaps the background,
 * while a full bind also loads the image, name, remaining time and special-category icons. The
 * listener and setSelectedPosition share selectedPosition, where -1 means nothing is selected.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.TimeUtil;
import com.melvotix.main.R;
import com.melvotix.main.bean.CarMallBean;

import java.util.List;

public class MyCarAdapter extends RefreshAdapter<CarMallBean> {

    private Drawable checkedBackground;
    private Drawable uncheckedBackground;
    /**
     * The click listener treats any value outside the list bounds, such as this -1, as nothing to
     * uncheck.
     */
    private int selectedPosition = -1;
    private OnCarInfoListener selectListener;
    private String expireText = ResUtil.getString(R.string.expire);

    public MyCarAdapter(Context context) {
        super(context);
        this.checkedBackground = ContextCompat.getDrawable(context, R.drawable.bg_item_mall_call_checked1);
        this.uncheckedBackground = ContextCompat.getDrawable(context, R.drawable.bg_item_mall_call_unchecked1);
    }

    /**
     * Only the index is stored: no bean's check flag changes and nothing is redrawn, so the caller
     * must keep it in step with the beans' check values.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    // Selects a car that has not expired yet and clears the previous selection
    private View.OnClickListener carClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	Object temp = v.getTag();
        	if(temp == null){
        		return;
			}
            int position = (int) temp;
            CarMallBean bean = (CarMallBean) MyCarAdapter.this.items.get(position);
            // Endtime is compared in seconds. With endtime 1000 seconds after now, the difference
            // is 1000 and the car can be selected. At or past endtime, or on a tap on the already
            // selected row, nothing happens.
            if (MyCarAdapter.this.selectedPosition != position && bean.getEndtime() - System.currentTimeMillis() / 1000 > 0) {
                // The old selection is unchecked only if it still indexes into the list, which
                // also skips the initial -1.
                if (MyCarAdapter.this.selectedPosition >= 0 && MyCarAdapter.this.selectedPosition < MyCarAdapter.this.items.size()) {
                    MyCarAdapter.this.items.get(MyCarAdapter.this.selectedPosition).setCheck(0);
                    // The payload makes the bind redraw only the background instead of reloading
                    // the image.
                    MyCarAdapter.this.notifyItemChanged(MyCarAdapter.this.selectedPosition, "payload");
                }

                bean.setCheck(1);
                MyCarAdapter.this.notifyItemChanged(position, "payload");
                MyCarAdapter.this.selectedPosition = position;
                if (MyCarAdapter.this.itemClickListener != null) {
                    MyCarAdapter.this.itemClickListener.onItemClick(bean, position);
                }
            }
        }
    };

    /**
     * Forwards the view's String tag to selectListener, if one is set; a view with no tag is
     * ignored.
     */
    private View.OnClickListener infoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object object = view.getTag();
            if (object == null) {
                return;
            }
            String url = (String) object;
            if(MyCarAdapter.this.selectListener != null){
                MyCarAdapter.this.selectListener.onInfoClick(url);
            }
        }
    };

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CarItemHolder(inflater.inflate(R.layout.item_my_car, parent, false));
    }

    /**
     * Only the first payload is read, and an empty list means a full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        Object object = payloads.size() > 0 ? payloads.get(0) : null;
        ((CarItemHolder)holder).bind(this.items.get(position), position, object);
    }

    /**
     * Empty because RecyclerView calls the payload overload above, which does the binding.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    public interface OnCarInfoListener{
        void onInfoClick(String url);
    }


    class CarItemHolder extends RecyclerView.ViewHolder {

        private ImageView carImage;
        private TextView nameView;
        private TextView timeView;
        private View rowView;
        private ImageView specIcon;
        private ImageView specIconTwo;

        public CarItemHolder(View itemView) {
            super(itemView);
            carImage = (ImageView) itemView.findViewById(R.id.iv_car);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            rowView = itemView.findViewById(R.id.rl);
            specIcon = (ImageView) itemView.findViewById(R.id.iv_spec);
            specIconTwo = (ImageView) itemView.findViewById(R.id.iv_spec1);
            rowView.setOnClickListener(MyCarAdapter.this.carClickListener);
        }

        void bind(CarMallBean bean, int position, Object payload){
            // The tag is refreshed on each bind, payload or not, so the click listener reads the
            // row's current position.
            this.rowView.setTag(position);

            if(payload == null){
                ImageLoader.loadImage(MyCarAdapter.this.context, bean.getThumb(), carImage);
                nameView.setText(bean.getName());
                String time = TimeUtil.formatRemainTime(bean.getEndtime());
                // a negative remaining time means the car has expired
                if (time.contains("-")) {
                    timeView.setText(MyCarAdapter.this.expireText);
                } else {
                    timeView.setText(time);
                }
                // Both spec icons show only for category 2 and are hidden otherwise, which also
                // resets recycled rows.
                this.specIcon.setVisibility(bean.getCategory() == 2 ? View.VISIBLE : View.GONE);
                this.specIconTwo.setVisibility(bean.getCategory() == 2 ? View.VISIBLE : View.GONE);
            }
            // The background follows the bean's check flag on each bind: a value of 1 is drawn as
            // selected, and any other value as unselected.
            this.rowView.setBackground(bean.isCheck() == 1 ? MyCarAdapter.this.checkedBackground : MyCarAdapter.this.uncheckedBackground);
        }
    }
}
