/*
 * Shows one row per category. Each row has the category name, a comma-joined subtitle of up to
 * five theme names, and a horizontal strip of previews filled by a nested PreviewAdapter. Even
 * positions from 2 on get the ad view type, and those rows also load a native ad into their ad
 * slot before the normal category content is bound. Tapping a row opens the category-wise preview
 * screen for that category. The constructor reads the display size once, and createHolder replaces
 * the stored context with the parent's.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.R;
import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.fragment.activities.CategoryWisePreviewFragment;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter {

    private ArrayList<PackItem> categories;
    private Context context;
    private Activity activity;
    Display display;
    int screenHeight;
    int itemWidth;
    int screenWidth;
    ContextHelper storage;
    String themeNames;
    /**
     * View type returned for ad rows; bindHolder compares each holder's type against it to decide
     * whether to load an ad.
     */
    private int adViewType = 2;
    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemLayout;
        RecyclerView recyclerView;
        TextView titleView;
        TextView subtitleView;
        LinearLayout adWrapper;
        LinearLayout adContainer;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.layout);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.thumbnails);
            titleView = (TextView) itemView.findViewById(R.id.title);
            subtitleView = (TextView) itemView.findViewById(R.id.subtitle);
            adWrapper=(LinearLayout)itemView.findViewById(R.id.ad);
            adContainer=(LinearLayout)itemView.findViewById(R.id.ad_container) ;

        }

    }
   /**
    * Creates a new native ad on each call and loads it asynchronously. Only on success is a
    * rendered view of type HEIGHT_120 appended to the given container. Errors, clicks and
    * impressions are ignored, so a failed load leaves the container empty.
    */
   private void loadNativeAd(LinearLayout adContainer) {
        NativeAd nativeAd = new NativeAd(context,AdConfig.nativeAdId);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
            }
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                View adView = NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_120);
                adContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad)
            {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }
    /**
     * The context must be an Activity, because it is cast to read the window's display. itemWidth
     * is 28% of the screen width; for example, a width of 1080 gives 1080*28/100 = 302.
     */
    public CategoryAdapter(Context context, ArrayList<PackItem> categories) {
        this.context = context;
        this.categories=categories;
        this.activity=(Activity)context;
        this.display=activity.getWindowManager().getDefaultDisplay();
        screenHeight=display.getHeight();
        storage=new ContextHelper(this.context);
        screenWidth=display.getWidth();
        itemWidth = screenWidth * 28 / 100;

    }


    public CategoryAdapter.CategoryViewHolder createHolder(ViewGroup parent, int type) {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item,parent,false);
        // From here on, later binds and ad loads use the parent's context instead of the one
        // passed to the constructor.
        context=parent.getContext();
        return new CategoryAdapter.CategoryViewHolder(itemView);}
    public void bindHolder(CategoryAdapter.CategoryViewHolder holder, final int position) {
        // Ad rows still fall through to the category binding below, so they show both the ad and
        // the category content.
        if(holder.getItemViewType()==adViewType){
            holder.adWrapper.setVisibility(View.VISIBLE);
            // Each bind clears the slot and adds a fresh child container. An ad that finishes
            // loading for an earlier bind then lands in the discarded child, not in the slot shown
            // now.
            LinearLayout adContainer = new LinearLayout(context);
            holder.adContainer.removeAllViews();
            holder.adContainer.addView(adContainer);
            loadNativeAd(adContainer);}
        try{
            holder.titleView.setText(categories.get(position).getCategoryName());
            // The subtitle is built from the first five items only (indices 0 to 4), with ".zip"
            // stripped; for example, a.zip and b.zip give "a,b". themeNames is an adapter field
            // and is reset only at index 0.
            for(int i=0;i<categories.get(position).getItems().size();i++){
                if (i==0)
                {
                    themeNames=categories.get(position).getItems().get(i).getFileName().replace(".zip","");
                }
                else if (i<5)
                {
                    themeNames=themeNames+","+categories.get(position).getItems().get(i).getFileName().replace(".zip","");
                }
            }

            holder.subtitleView.setText(themeNames);
            // Each bind gives the nested strip a new horizontal layout manager and a new
            // PreviewAdapter over this category's items.
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            holder.recyclerView.setHasFixedSize(true);
            PreviewAdapter adapter = new PreviewAdapter(context, categories.get(position).getItems());
            holder.recyclerView.setAdapter(adapter);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try
                    {
                        // CategoryWisePreviewFragment is started as an activity, and the category
                        // name is passed under the "CName" extra.
                        Intent intent=new Intent(context, CategoryWisePreviewFragment.class);
                        intent.putExtra("CName",categories.get(position).getCategoryName());
                        context.startActivity(intent);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            // Any failure during binding is only printed, and the rest of this row stays unbound.
            try{
                e.printStackTrace();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0, 1 and all odd positions get 1, or 0 if their category is null. Positions 2,
        // 4, 6 and so on get the ad type 2 without the null check.
        int viewType = 1;
        if (position > 1 && position % 2 == 0) {
            viewType = adViewType;
        } else if (categories.get(position) == null) {
            viewType = 0;
        }
        return viewType;

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every view type is inflated from the same layout, so this cast holds for all of them.
        bindHolder((CategoryAdapter.CategoryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createHolder(parent, type);
    }



  }
