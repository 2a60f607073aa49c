// Stand-in for Zendesk's request list screen (zendesk.support.requestlist.RequestListActivity;
// see zendesk/support/Support.java). It lists the stored requests and starts new ones with the
// request configuration it was given.
package zendesk.support.requestlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONObject;

import java.io.Serializable;

import zendesk.configurations.Configuration;
import zendesk.support.RequestStore;
import zendesk.support.request.RequestActivity;

/** The user's support requests, newest first, and a button for a new one. */
public class RequestListActivity extends Activity {
    private LinearLayout list;

    public static Builder builder() {
        return new Builder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button create = new Button(this);
        create.setText("New request");
        create.setOnClickListener(v -> startActivity(new Intent(this, RequestActivity.class)
                .putExtra(RequestActivity.EXTRA_CONFIG, getIntent().getSerializableExtra(RequestActivity.EXTRA_CONFIG))));
        root.addView(create);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        list.removeAllViews();
        // The rows come from the requests stored on the device, whereas Zendesk's request list
        // loads the user's requests from the help desk.
        for (JSONObject request : RequestStore.all(this)) {
            TextView row = new TextView(this);
            row.setText(request.optString("subject") + "\n" + request.optJSONArray("messages").optString(0));
            String id = request.optString("id");
            row.setOnClickListener(v -> startActivity(new Intent(this, RequestActivity.class)
                    .putExtra(RequestActivity.EXTRA_REQUEST_ID, id)
                    .putExtra(RequestActivity.EXTRA_CONFIG, getIntent().getSerializableExtra(RequestActivity.EXTRA_CONFIG))));
            list.addView(row);
        }
        if (list.getChildCount() == 0) {
            TextView empty = new TextView(this);
            empty.setText("No requests yet");
            list.addView(empty);
        }
    }

    /** Starts the list; a request configuration among the given ones is used for new requests. */
    public static final class Builder {
        public void show(Context context, Configuration... configurations) {
            Intent intent = new Intent(context, RequestListActivity.class);
            for (Configuration configuration : configurations) {
                if (configuration instanceof RequestActivity.RequestUiConfig) {
                    intent.putExtra(RequestActivity.EXTRA_CONFIG, (Serializable) configuration);
                }
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
