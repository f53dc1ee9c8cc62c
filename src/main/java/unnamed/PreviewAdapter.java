/*
 * Fills a strip of theme previews for one category, with one card per PackItem labelled by its
 * file name without ".zip". Each bind checks whether a downloaded .webp preview exists under the
 * app's themes folder on external storage. If it does, the card shows that file and hides the lock
 * icon; if not, Picasso loads a .png from the remote base URL. Tapping the thumbnail repeats the
 * check and opens the detail screen with either the local path or the remote URL. Sizes are fixed
 * fractions of the screen width, computed once in the constructor.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.R;
import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.fragment.activities.DetailFragment;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class PreviewAdapter extends RecyclerView.Adapter
{

    private ArrayList<PackItem> items;
    private Context context;
    private Activity activity;
    ContextHelper contextHelper;
    Display display;
    int screenHeight;
    int  itemWidth;
    int  itemHeight;
    int  screenWidth;

    public class PreviewViewHolder extends RecyclerView.ViewHolder {

        protected ImageView thumbnail;
        protected ImageView lockIcon;
        FrameLayout container;
        TextView nameView;
        CardView card;
        public PreviewViewHolder(View itemView) {
            super(itemView);
            container=(FrameLayout)itemView.findViewById(R.id.container);
            card=(CardView)itemView.findViewById(R.id.card_view);
            thumbnail =(ImageView) itemView.findViewById(R.id.thumbnail);
            nameView=(TextView)itemView.findViewById(R.id.name);
            lockIcon=(ImageView)itemView.findViewById(R.id.lock_icon);
            // The lock icon is a square 4% of the screen width, with 1% margins on the left, top
            // and right; at 1080 px that is 43 px with 10 px margins. screenWidth comes from the
            // enclosing adapter, which sets it in its constructor before any holder exists.
            FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(4*screenWidth/100,4*screenWidth/100);
            layoutParams.setMargins(1*screenWidth/100,1*screenWidth/100,1*screenWidth/100,0);
            lockIcon.setLayoutParams(layoutParams);
        }
    }

    /**
     * The context must be an Activity for the display lookup. Thumbnails are 35% by 50% of the
     * screen width, for example 378 by 540 at 1080 px wide, so their height does not depend on
     * screen height.
     */
    public PreviewAdapter(Context context,ArrayList<PackItem> items) {
        this.context=context;
        this.items=items;
        this.activity=(Activity)context;
        this.display=activity.getWindowManager().getDefaultDisplay();
        screenHeight=display.getHeight();
        contextHelper=new ContextHelper(this.context);
        screenWidth=display.getWidth();
        itemWidth = screenWidth * 35 / 100;
        itemHeight = screenWidth * 50 / 100;

    }

    public PreviewAdapter.PreviewViewHolder createHolder(ViewGroup parent, int type) {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.preview_item,parent,false);
        context=parent.getContext();
        return new PreviewViewHolder(itemView);}
    public void bindHolder(PreviewAdapter.PreviewViewHolder holder, final int position)
    {
        try {
            holder.thumbnail.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemHeight));
            holder.card.setVisibility(View.VISIBLE);
            holder.nameView.setText(items.get(position).getFileName().replace(".zip",""));

            String root = Environment.getExternalStorageDirectory().toString();
            try{

                // The existence check takes the folder path without the storage root, while the
                // load below prepends the external storage root to the same path. For example,
                // category "Love Frames" and file "heart 1.zip" give folder ".../LoveFrames/heart
                // 1" and file "heart 1.webp"; only the category loses its spaces.
                if (StoragePaths.fileExists(StoragePaths.appFolder + StoragePaths.themesFolder+items.get(position).getCategoryName().replace(" ","") + "/" + items.get(position).getFileName().replace(".zip", ""),items.get(position).getFileName().replace(".zip", ".webp")))
                {
                    // The lock icon is hidden only in this branch; the remote branch leaves its
                    // visibility untouched.
                    holder.lockIcon.setVisibility(View.GONE);
                    holder.thumbnail.setImageURI
                            (Uri.fromFile(new File(root + StoragePaths.appFolder + StoragePaths.themesFolder+items.get(position).getCategoryName().replace(" ","") + "/" +items.get(position).getFileName().replace(".zip", "")+"/"+items.get(position).getFileName().replace(".zip", ".webp"))));
                }
                else
                {

                Log.e("Path",contextHelper.getBaseUrl() + StoragePaths.themesUrlPath + items.get(position).getCategoryName().replace(" ","%20") + "/" + items.get(position).getFileName().replace(".zip", ".png"));
                // The remote URL encodes spaces as %20 in both the category and the file name, for
                // example ".../Love%20Frames/heart%201.png".
                String previewUrl=contextHelper.getBaseUrl() + StoragePaths.themesUrlPath + items.get(position).getCategoryName().replace(" ","%20") + "/" + items.get(position).getFileName().replace(".zip", ".png").replaceAll(" ","%20");


                Picasso.with(this.context).load
                        (previewUrl)
                        .into(holder.thumbnail);
                }

                holder.thumbnail.setTag(""+position);
                holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {

                            // The click recomputes both sources when tapped instead of reusing the
                            // bind's result, so a preview downloaded after binding is picked up.
                            final String categoryName=items.get(position).getCategoryName();
                            final String fileName=items.get(position).getFileName();
                            String categoryFolder=categoryName.trim().replaceAll(" ","");
                            String  previewUrl= contextHelper.getBaseUrl() + StoragePaths.themesUrlPath + categoryName.trim().replace(" ","%20") + "/" + fileName.replace(".zip", ".png").replaceAll(" ","%20");
                            if (StoragePaths.fileExists(StoragePaths.appFolder + StoragePaths.themesFolder+items.get(position).getCategoryName().replace(" ","") + "/" + items.get(position).getFileName().replace(".zip", ""),items.get(position).getFileName().replace(".zip", ".webp")))
                           {

                               String previewPath = new File(Environment.getExternalStorageDirectory().toString() + StoragePaths.appFolder + StoragePaths.themesFolder+categoryFolder + "/" +fileName.replace(".zip", "")+"/"+fileName.replace(".zip", ".webp")).getPath();
                               Log.e("Path",items.get(position).getUrl());
                             // Both branches pass the thumbnail view, the item id and the label
                             // "Unlock"; only the image source differs, a local file path here and
                             // the remote URL below.
                             DetailFragment.startDetailActivity(activity,  holder.thumbnail,previewPath,items.get(position).getId(),"Unlock");
                           }
                           else
                           {
                               Log.e("Path",items.get(position).getUrl());
                             DetailFragment.startDetailActivity(activity,  holder.thumbnail,previewUrl,items.get(position).getId(),"Unlock");
                           }

                        }catch (Exception e){e.printStackTrace();}
                    }
                });
            }catch (Exception e){e.printStackTrace();}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView never reuses a holder bound for one
        // position at another. State set per bind, such as the hidden lock icon, therefore does
        // not carry over.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PreviewAdapter.PreviewViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createHolder(parent, type);
    }
}
