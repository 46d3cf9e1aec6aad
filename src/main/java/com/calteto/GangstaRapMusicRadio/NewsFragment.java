/*
 * Lists news channel names and passes the chosen channel's address to the host activity.
 * onCreateView inflates the list layout and starts NewsTask. The task fetches the news items off
 * the main thread, stores them in newsItems and fills the list with their channel names in the
 * same order. A tap looks up newsItems by the tapped position. Taps therefore depend on the task
 * having finished and on list rows matching that list's indexes, and the host must be a
 * MainActivity.
 */
package com.calteto.GangstaRapMusicRadio;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.example.item.NewsItem;
import com.example.util.Utils;

import java.util.ArrayList;

public class NewsFragment extends SherlockFragment implements AdapterView.OnItemClickListener{
	
	private ListView lsv_newsChannels;
	/**
	 * Null until NewsTask's onPostExecute assigns it. Its indexes match the list rows one to one.
	 */
	private ArrayList<NewsItem> newsItems;
	private ProgressBar pbar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.activity_radiolist, container,false);
		lsv_newsChannels = (ListView)view.findViewById(R.id.list_radio);
		pbar = (ProgressBar)view.findViewById(R.id.progressBar1);
		lsv_newsChannels.setOnItemClickListener(this);
		// Started on every view creation, so a recreated view fetches the feed again.
		new NewsTask().execute();
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View convertView, int position,
			long id) {

		// The adapter string and the stored item come from the same position and hold the same
		// name, so the toast shows that name twice, for example "News One : News One".
		String channelName = (String)parent.getItemAtPosition(position);
		NewsItem item = newsItems.get(position);
		Toast.makeText(getActivity(), item.getChannelName()+" : "+channelName, Toast.LENGTH_SHORT).show();
		((MainActivity)getActivity()).setFragmentDetails(item.getChannelUrl());
	} 
	
	class NewsTask extends AsyncTask<Void,Void,ArrayList<NewsItem>>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			pbar.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected ArrayList<NewsItem> doInBackground(Void... params) {
			
			// Runs on the background thread. Whatever it returns is handed to onPostExecute on the
			// main thread.
			return Utils.getNewsItems("https://feeds.example/musicnews/TrendingNews.txt");
		}
		
		@Override
		protected void onPostExecute(ArrayList<NewsItem> result) {
			super.onPostExecute(result);
			
			pbar.setVisibility(View.INVISIBLE);
			newsItems = result;
			ArrayList<String> channelNames = new ArrayList<String>();			
			// Names are added in the result's order, so row n of the list maps to
			// newsItems.get(n).
			for (NewsItem newsItem : result) {
				channelNames.add(newsItem.getChannelName());
			}
			// The list's own context, as getActivity() is null if the fragment was detached before
			// the task finished.
			lsv_newsChannels.setAdapter(new ArrayAdapter<String>(
				lsv_newsChannels.getContext(),R.layout.news_item,channelNames));
		}
		
	}

}
