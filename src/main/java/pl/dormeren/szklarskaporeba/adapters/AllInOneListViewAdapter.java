/*
 * Shows items, trips and events from three lists as one list, in that order. Each position first
 * picks a list, then an index shifted by the sizes of the lists before it. getView inflates the
 * row layout for that kind, fills its text lines and sets a placeholder image. It then loads a
 * thumbnail from a local file or starts a download task. Trip and event rows can carry a remove
 * button that deletes matching planner rows through the activity's DAO session and drops the entry
 * from its list. The adapter keeps the lists it is given, so removals change the caller's lists
 * too.
 */
package pl.dormeren.szklarskaporeba.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pl.norririo.library.api.WebConstants;
import pl.norririo.library.api.WebUtils;
import pl.norririo.library.gps.GpsService;
import pl.norririo.library.models.Event;
import pl.norririo.library.models.Item;
import pl.norririo.library.models.ItemTranslation;
import pl.norririo.library.models.PlanerDao;
import pl.norririo.library.models.Trip;
import pl.norririo.library.utils.BitmapDownloaderTask;
import pl.norririo.library.utils.FileUtils;
import pl.norririo.library.utils.LangUtils;
import pl.norririo.library.utils.ScreenUtils;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.base.BaseSherlockFragmentActivity;

public class AllInOneListViewAdapter extends BaseAdapter {
    private Context context;
    private List<Item> objects = new ArrayList<Item>();
    private List<Trip> trips = new ArrayList<Trip>();
    private List<Event> events = new ArrayList<Event>();
    private LayoutInflater layoutInflater;
    /**
     * When false, trip and event rows show the remove button and get its click handler; item rows
     * never do.
     */
    private boolean insidePlanner=false;

    public AllInOneListViewAdapter(Context context, List<Item> objects, List<Trip> trips,List<Event> events,boolean insidePlanner) {
        super();

        this.objects = objects;
        this.trips = trips;
        this.events=events;
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.insidePlanner=insidePlanner;
    }


    @Override

    public int getCount() {
        // With 2 items, 3 trips and 1 event the count is 6.
        return objects.size() + trips.size()+events.size();
    }


    @Override
    public Object getItem(int position) {
        // Every method uses these boundaries. With 2 items and 3 trips, positions 0-1 are items,
        // position 4 is trips.get(2) and position 5 is events.get(0).
        return position < objects.size() ? objects.get(position) : position < objects.size() + trips.size() ? trips.get(position - objects.size()) : events.get(position - objects.size()-trips.size());
    }


    @Override
    public long getItemId(int position) {
        // Items report their own id, while trips and events report their getItemId value.
        return position < objects.size() ? objects.get(position).getId() : position < objects.size() + trips.size() ? trips.get(position - objects.size()).getItemId() : events.get(position - objects.size()-trips.size()).getItemId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        long photoId = 0;

        LayoutInflater objectInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView ;
        // convertView is ignored, so every call inflates a new row whose layout matches the kind
        // at this position.
        if (position < objects.size()) {
            rowView = layoutInflater.inflate(R.layout.object_list_row, parent, false);
        } else if (position < objects.size() + trips.size()) {
            rowView = layoutInflater.inflate(R.layout.trip_list_row, parent, false);
        } else {
            rowView = layoutInflater.inflate(R.layout.event_list_row, parent, false);
        }




        ViewHolder holder = new ViewHolder();



        //set up the holder
        holder.firstLine = (TextView) rowView.findViewById(R.id.list_row_first_line);
        holder.secondLine = (TextView) rowView.findViewById(R.id.list_row_second_line);
        holder.thirdLine = (TextView) rowView.findViewById(R.id.list_row_third_line);
        holder.image = (ImageView)rowView.findViewById(position < objects.size() || position >= objects.size() + trips.size() ? R.id.list_row_image : R.id.list_row_image_first);
        holder.removeFromPlanner = (ImageView)rowView.findViewById(R.id.remove_from_planner);

        System.out.println("holder.title = " + holder.firstLine);
        rowView.setTag(holder);
        holder = (ViewHolder) rowView.getTag();


        // The placeholder stays whenever photoId is left at 0.
        holder.image.setImageResource(R.drawable.plug);


        if (position < objects.size()) {
            System.out.println("object");

            Item item=objects.get(position);

            ItemTranslation itemTranslation = item.getItemTranslationByLang(LangUtils.getCurrentLangString());
            // Any exception while reading the thumb id leaves photoId at 0, which skips the photo
            // loading below.
            try{
                photoId=objects.get(position).getThumb().getId();
            }catch(Exception e){}



            holder.firstLine.setText(itemTranslation.getName());
            holder.secondLine.setText(item.getFullAddress(LangUtils.getCurrentLangString()));
            // If the distance lookup throws, the third line keeps the text from the layout.
            try {
                holder.thirdLine.setText(GpsService.getDistanceStringToLocation(context, item.getLatitude(), item.getLongitude()));
            } catch (Exception e) {

            }

        } else if (position < objects.size() + trips.size()) {
            System.out.println("trip");
            try{
                photoId=trips.get(position - objects.size()).getItem().getThumb().getId();
            }catch(Exception e){}

            // Declared final so the click handler below removes this exact trip.
            final Trip trip=trips.get(position - objects.size());

            ItemTranslation itemTranslation = trip.getItem().getItemTranslationByLang(LangUtils.getCurrentLangString());


            holder.firstLine.setText(itemTranslation.getName());
            holder.secondLine.setText(trip.getDistance() + " km");
            holder.image.setImageResource(R.drawable.plug);

            // When insidePlanner is true, the button's visibility is left as the trip layout
            // defines it.
            if(!insidePlanner){
                holder.removeFromPlanner.setVisibility(View.VISIBLE);
                holder.removeFromPlanner.setOnClickListener(new View.OnClickListener() {
                    // Deletes every planner row whose ItemId equals the trip's item id, removes
                    // the trip from the shared list and notifies the list so it redraws with one
                    // row fewer. The context must be a BaseSherlockFragmentActivity for the cast
                    // to succeed.
                    @Override
                    public void onClick(View view) {
                        ((BaseSherlockFragmentActivity)context).getDaoSession().getPlanerDao().queryBuilder().where(PlanerDao.Properties.ItemId.eq(trip.getItemId())).buildDelete().executeDeleteWithoutDetachingEntities();
                        trips.remove(trip);
                        AllInOneListViewAdapter.this.notifyDataSetChanged();
                        AllInOneListViewAdapter.this.notifyDataSetInvalidated();
                    }
                });
            }

        } else {
            System.out.println("event");
            try{
                photoId=events.get(position - objects.size()-trips.size()).getItem().getThumb().getId();
            }catch(Exception e){}

            // The index is shifted past both earlier lists: with 2 items and 3 trips, position 5
            // is event 0.
            final Event event=events.get(position-objects.size()-trips.size());

            ItemTranslation itemTranslation = event.getItem().getItemTranslationByLang(LangUtils.getCurrentLangString());


            holder.firstLine.setText(itemTranslation.getName());
            holder.secondLine.setText(event.getPreparedDate());
            holder.image.setImageResource(R.drawable.plug);

            // Works like the trip removal, keyed by the event's item id and removing the event
            // from the events list.
            if(!insidePlanner){
                holder.removeFromPlanner.setVisibility(View.VISIBLE);
                holder.removeFromPlanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((BaseSherlockFragmentActivity)context).getDaoSession().getPlanerDao().queryBuilder().where(PlanerDao.Properties.ItemId.eq(event.getItemId())).buildDelete().executeDeleteWithoutDetachingEntities();
                        events.remove(event);
                        AllInOneListViewAdapter.this.notifyDataSetChanged();
                        AllInOneListViewAdapter.this.notifyDataSetInvalidated();
                    }
                });
            }
        }

        // Thumbnails are looked up as JPG files named by photo id; the same path is passed to the
        // download task as its second argument.
        if(photoId!=0){

            File photoFile = new File(FileUtils.getThumbPath(context, (int) photoId, WebConstants.FILE_EXTENSION.JPG));
            // 110 dp converted to pixels, used as both the width and height bound when scaling.
            int requWidth = ScreenUtils.convertDpToPixel(context, 110);
            if (photoFile.exists()) {
                //photo already downloaded
                System.out.println("exists");

                // The file is present, so it is decoded and scaled to the requested size on the
                // current thread.
                holder.image.setImageBitmap(FileUtils.decodeScaledBitmapFromSdCard(photoFile.toString(), requWidth, requWidth));
            } else {
                System.out.println("not exists");
                // The file is absent, so an async task starts with the URL for the GEO_128 size
                // and the thumbnail path; the image view's current tag is passed along too.
                new BitmapDownloaderTask(holder.image, requWidth, requWidth, holder.image.getTag()).execute(WebUtils.getObjectPhotoWithParams((int) photoId,
                        WebConstants.PHOTO_SIZE.GEO_128), FileUtils.getThumbPath(context, (int) photoId, WebConstants.FILE_EXTENSION.JPG));

            }
        }


        return rowView;
    }

    /**
     * A new holder is built for every row. The list_row_* ids are looked up in whichever of the
     * three layouts was inflated, list_row_image_first standing for list_row_image in a trip row.
     */
    static class ViewHolder {
        TextView firstLine;
        TextView secondLine;
        TextView thirdLine;
        ImageView removeFromPlanner;
        ImageView image;

    }
}
