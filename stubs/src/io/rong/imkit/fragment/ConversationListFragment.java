/* Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): only the members this app calls. Everything stays in memory. */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the conversations opened in this process (one text row each, newest first), limited to
 * the types named as query parameters of the rong://<package>/conversationlist URI. A row opens
 * its conversation again.
 */
public class ConversationListFragment extends Fragment {

    private Uri uri;
    private final List<Conversation> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation c = shown.get(position);
                RongIM.getInstance().startConversation(getActivity(), c.getConversationType(), c.getTargetId(), c.getConversationTitle());
            }
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        shown.clear();
        adapter.clear();
        for (Conversation c : RongIM.getInstance().getConversationList()) {
            if (uri == null || uri.getQueryParameter(c.getConversationType().getName()) != null) {
                shown.add(c);
                adapter.add(c.getConversationTitle());
            }
        }
    }
}
