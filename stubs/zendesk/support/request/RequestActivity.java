// Stand-in for Zendesk's request screen (zendesk.support.request.RequestActivity; see
// zendesk/support/Support.java). It shows one stored request and lets the user write to it, or
// starts a new request with the subject and tags of its configuration.
package zendesk.support.request;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import zendesk.configurations.Configuration;
import zendesk.support.RequestStore;
import zendesk.support.Support;

/** One support request: its messages, a field and a send button. */
public class RequestActivity extends Activity implements Support.RequestListener {
    public static final String EXTRA_CONFIG = "zendesk_request_config";
    public static final String EXTRA_REQUEST_ID = "zendesk_request_id";

    private RequestUiConfig config;
    private String requestId;
    private LinearLayout messages;
    private TextView title;

    public static RequestUiConfig.Builder builder() {
        return new RequestUiConfig.Builder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (RequestUiConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (config == null) {
            config = new RequestUiConfig("", new ArrayList<>());
        }
        requestId = savedInstanceState != null
                ? savedInstanceState.getString(EXTRA_REQUEST_ID)
                : getIntent().getStringExtra(EXTRA_REQUEST_ID);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(this);
        root.addView(title);
        messages = new LinearLayout(this);
        messages.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(messages);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        EditText field = new EditText(this);
        field.setHint("How can we help?");
        root.addView(field);
        Button send = new Button(this);
        send.setText("Send");
        send.setOnClickListener(v -> {
            String text = field.getText().toString().trim();
            if (text.isEmpty()) {
                return;
            }
            if (requestId == null) {
                // A first message stores the request on the device through RequestStore, and its
                // id is a random UUID, whereas Zendesk's Support SDK submits a new request to the
                // help desk, which assigns its id.
                requestId = RequestStore.create(this, config.subject, config.tags, text);
            } else {
                RequestStore.addMessage(this, requestId, text);
            }
            field.setText("");
            reload();
        });
        root.addView(send);
        setContentView(root);
        reload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Support.INSTANCE.setShownRequest(this);
    }

    @Override
    protected void onPause() {
        Support.INSTANCE.setShownRequest(null);
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_REQUEST_ID, requestId);
    }

    @Override
    public String requestId() {
        return requestId;
    }

    @Override
    public void reload() {
        messages.removeAllViews();
        JSONObject request = requestId == null ? null : RequestStore.find(this, requestId);
        title.setText(request == null ? config.subject : request.optString("subject"));
        JSONArray texts = request == null ? new JSONArray() : request.optJSONArray("messages");
        for (int i = 0; i < texts.length(); i++) {
            TextView message = new TextView(this);
            message.setText(texts.optString(i));
            messages.addView(message);
        }
    }

    /** The subject and tags a new request gets. */
    public static final class RequestUiConfig implements Configuration {
        final String subject;
        final List<String> tags;

        RequestUiConfig(String subject, List<String> tags) {
            this.subject = subject;
            this.tags = tags;
        }

        public static final class Builder {
            private String subject = "";
            private List<String> tags = new ArrayList<>();

            public Builder withRequestSubject(String subject) {
                this.subject = subject;
                return this;
            }

            public Builder withTags(List<String> tags) {
                this.tags = new ArrayList<>(tags);
                return this;
            }

            public Configuration config() {
                return new RequestUiConfig(subject, tags);
            }
        }
    }
}
