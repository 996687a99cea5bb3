/*
 * Shows a debug screen that lists every top-level key and value of a remote JSON config, along
 * with the time of its last fetch. The config url must come in through setArguments before the
 * view is built. onCreateView binds the views, gets the RemoteConfig for that url and records its
 * fetch time as a baseline. Each onResume first shows what is cached, then starts a thread that
 * calls fetch and polls the fetch time every 100 ms for up to 15 seconds. It then refreshes the
 * label and list on the UI thread. The adapter reads rows from the jsonConfig field, which
 * onResumeImpl replaces.
 */
package net.brivabex.fakecalllib.debughelper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.brivabex.app.AlertDialogHelper;
import net.brivabex.fakecalllib.R;
import net.brivabex.remoteconfig.RemoteConfig;
import net.brivabex.util.Log;

import org.json.JSONObject;

public class RemoteConfigFragment extends Fragment {

    /**
     * Set in onCreateView; both onResumeImpl and the polling thread read it, so onResume relies on
     * the view having been created first.
     */
    RemoteConfig remoteConfig;
    private TextView textViewUpdated;
    private ProgressBar progressBar;
    private RemoteConfigAdapter adapter;
    /**
     * Passed to RemoteConfig.getInstance in onCreateView.
     */
    private String url;
    /**
     * Fetch time in milliseconds last shown. It is read in onCreateView, moved forward by the
     * polling thread when a new fetch time appears, and formatted by onResumeImpl.
     */
    private long lastFetch = 0;
    // The config the list shows: set on the UI thread together with notifyDataSetChanged.
    private JSONObject jsonConfig;

    public RemoteConfigFragment() {
        // Required empty public constructor
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        url = args.getString("url");
        // Rejecting a bundle without a "url" string here means onCreateView never passes a null
        // url to RemoteConfig.getInstance.
        if (url == null) {
            throw new IllegalArgumentException("no url");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remoteconfig_helper,
                container,
                false);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBarRemoteConfig);

        ListView listViewRemoteConfig = (ListView) view.findViewById(R.id.listViewRemoteConfig);
        adapter =
                new RemoteConfigAdapter(getActivity());
        listViewRemoteConfig.setAdapter(adapter);

        textViewUpdated = (TextView) view.findViewById(R.id.textViewRmcUpdated);

        remoteConfig = RemoteConfig.getInstance(getActivity(), url);
        // This is the baseline that the polling loop in onResume compares re-read fetch times
        // against.
        lastFetch = remoteConfig.getFetchTimeMillis();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shows the cached config and time at once, before the fetch below has had any chance to
        // finish.
        onResumeImpl();

        // The fetch is polled on a thread of its own, so the screen stays responsive; what it
        // shows is handed back to the UI thread.
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // fetchTime starts equal to the baseline. The loop ends once a re-read fetch time
                // differs from it, and that time becomes the new baseline.
                long fetchTime = lastFetch;
                long startTime = System.currentTimeMillis();
                try {
                    remoteConfig.fetch();
                    // poll until the fetch time changes or 15 seconds have passed
                    do {
                        // On the first pass the two values are equal, so the loop always sleeps
                        // and re-reads once. Example: with a baseline of 1000, a later read of
                        // 2000 sets lastFetch to 2000 on the next pass and ends the loop.
                        if (fetchTime != lastFetch) {
                            lastFetch = fetchTime;
                            break;
                        }
                        Thread.sleep(100);
                        fetchTime = remoteConfig.getFetchTimeMillis();
                        // The timeout check comes after the re-read. A changed fetch time read on
                        // the same pass that crosses 15000 ms is reported as a timeout and leaves
                        // lastFetch unchanged.
                        if (System.currentTimeMillis() - startTime > 15000) {
                            showOnUiThread(activity, "timeout", "connection timed out.");
                            break;
                        }
                    } while (true);
                } catch (Exception e) {
                    // Catches failures from fetch and an interrupted sleep alike; the dialog shows
                    // the exception's message.
                    showOnUiThread(activity, "error", e.getMessage());
                }

                // The refresh runs after success, timeout and error alike, so the screen ends up
                // showing whatever RemoteConfig holds at that point.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onResumeImpl();
                    }
                });
            }
        }).start();
    }

    /**
     * Posts an alert dialog to the UI thread, and skips it if the activity is finishing by the
     * time the post runs.
     */
    private void showOnUiThread(final Activity activity, final String title, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    AlertDialogHelper.show(activity, null, title, message, "OK");
                }
            }
        });
    }

    private void onResumeImpl() {
        // Shows only the time of day, in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date(lastFetch);
        textViewUpdated.setText(sdf.format(date));

        // Replaced before notifyDataSetChanged so that getCount and getView read the new config.
        jsonConfig = remoteConfig.getJsonConfig();
        adapter.notifyDataSetChanged();
    }

    /**
     * Each row is one top-level key of jsonConfig, and the position doubles as the row id.
     */
    final class RemoteConfigAdapter extends BaseAdapter {

        Context context;

        RemoteConfigAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Reports zero rows until a parsed JSON config is handed in, so the list stays empty
            // instead of failing.
            return (jsonConfig != null) ? jsonConfig.length() : 0;
        }

        @Override
        public Object getItem(int position) {
            Object jsonObject = null;
            try {
                // The position indexes the key names array. Any exception is logged and makes the
                // item null.
                jsonObject = jsonConfig.names().get(position);
            } catch (Exception e) {
                Log.e("fcalllib", e.getMessage());
            }
            return jsonObject;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated once and gets its ViewHolder as a tag. Recycled rows take the
            // holder back from the tag instead of looking up the views again.
            if (convertView == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                convertView = inflater.inflate(R.layout.item_remoteconfig_helper,
                        parent,
                        false);
                viewHolder = new ViewHolder();
                convertView.setTag(viewHolder);
                viewHolder.tvKey = (TextView) convertView.findViewById(R.id.textViewRmcKey);
                viewHolder.tvValue = (TextView) convertView.findViewById(R.id.textViewRmcValue);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String key = getItem(position).toString();
            viewHolder.tvKey.setText(key);
            // JSON null values show as "-"; any other value shows in its string form.
            viewHolder.tvValue.setText(jsonConfig.isNull(key) ? "-" : jsonConfig.optString(key, "-"));
            return convertView;
        }
    }

    class ViewHolder {
        TextView tvKey;
        TextView tvValue;
    }
}
