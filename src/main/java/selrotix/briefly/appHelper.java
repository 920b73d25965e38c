/*
 * Helper that every activity creates to fill its screen from the database: the author list
 * (getCategory), an article list (getArticle) and a single article (article). Screens pass _id,
 * title and favorite to each other as intent extras, which these methods read back. The cursor,
 * adapter and list fields are replaced by each list call, and the click listeners read the cursor
 * later. The context must be an Activity, because the constructor casts it.
 */
package selrotix.briefly;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.google.ads.AdView;

public class appHelper {
	private final Context context;
	private Activity activity;
	DBHelper db;
	public Cursor cursor;
	public SimpleCursorAdapter adapter;
	public ListView list;
	public int favorite;
	public String title,text;
	public boolean dbexist;
	public int _id;
	public ProgressDialog progress;
	private AdView adView;
	
	public appHelper(Context context) { 
		this.context = context;
		activity=(Activity)context;
		db = new DBHelper(context);
    }	
	
	/**
	 * When the file exists the list is built at once; otherwise LoadData copies it off the UI
	 * thread and then builds the list.
	 */
	public void install(){
		dbexist = db.checkdatabase();
		if(dbexist) {
			getCategory(null,new String[]{ "short", "title","years" },
					new int[]{ R.id.short_name, R.id.title, R.id.years});			
		} else {	
			LoadData task = new LoadData();
			task.execute();
		}
	}
		
	/**
	 * A null query lists all authors. The click handler reads column 0 as the id and passes column
	 * 1 as the title extra; in the default query column 1 is short.
	 */
	public void getCategory(String query, String[] columns, int[] views) {
		db.opendatabase();
		if(query==null)
		query = "SELECT _id, short, title, years FROM authors";
		cursor = db.query(query);
		cursor.moveToFirst();
		list = activity.findViewById(R.id.authorsList);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // Moves the shared cursor to the tapped row; positions match because the adapter is
               // backed by the same cursor.
               cursor.moveToPosition(position);              
               Intent intent = new Intent(activity.getApplicationContext(), ArticlesActivity.class);                
               intent.putExtra("_id", cursor.getInt(0));
               intent.putExtra("title", cursor.getString(1));                
               activity.startActivity(intent);
			}
		});	
		// SimpleCursorAdapter requires an _id column, which both queries select.
		adapter = new SimpleCursorAdapter(context, R.layout.author,cursor,columns,views);		
		list.setAdapter(adapter);
	}
	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker
	 * thread. The dialog cannot be cancelled, so the user waits for the copy.
	 */
	public class LoadData extends AsyncTask<Void, Void, Void> {
		ProgressDialog progressDialog;
		@Override
		protected void onPreExecute(){
		progressDialog = ProgressDialog.show(activity, "Подождите", "Копирование базы данных", true);
		progressDialog.setCancelable(false);
		}	@Override
			protected Void doInBackground(Void... params) {
				// Only copies the file; getCategory opens it afterwards on the UI thread.
				db.createdatabase();
				return null;
		}
		@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				progressDialog.dismiss();
				getCategory(null,new String[]{ "short", "title","years" },
						new int[]{ R.id.short_name, R.id.title, R.id.years});		
			
		}
	}
	
	public void getArticle(String query, String[] columns, int[] views){	
		db.opendatabase();
		Intent intent = activity.getIntent();
		// Defaults to 1 when the extra is absent; title may then be null.
		int _id = intent.getIntExtra("_id", 1);
		String title = intent.getStringExtra("title");
		activity.setTitle(title);
		if (query==null)
			query = "SELECT _id, title, genre, time, favorite FROM items WHERE author='"+_id+"'";
		cursor = db.query(query);
		cursor.moveToFirst();
		list = activity.findViewById(R.id.articlesList);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {             
	               cursor.moveToPosition(position);
	               Intent intent = new Intent(activity.getApplicationContext(), ArticleActivity.class);        
	               intent.putExtra("_id", cursor.getInt(0));	                
	               intent.putExtra("title", cursor.getString(1));
	               intent.putExtra("favorite", cursor.getInt(4));	
	               activity.startActivity(intent);               
			}
		});	
		adapter = new SimpleCursorAdapter(context, R.layout.articles,cursor,columns,views);		
		list.setAdapter(adapter);
	}
	
	public void article(String query){
		db.opendatabase();
		Intent intent = activity.getIntent();
		// These fields feed ArticleActivity and shareArticle; favorite defaults to 0.
		_id = intent.getIntExtra("_id", 1);
		title= intent.getStringExtra("title");
		favorite=intent.getIntExtra("favorite",0);
		if(query==null)
		query = "SELECT text FROM items WHERE _id='"+_id+"'";
		
		activity.setTitle(title);
		TextView txt = activity.findViewById(R.id.text);
		Typeface font = Typeface.createFromAsset(activity.getAssets(), "georgia.ttf");		
		txt.setTypeface(font);		
		cursor = db.query(query);
		cursor.moveToFirst();
		// Assumes the id matches a row; with an empty result, moveToFirst fails and getString
		// throws.
		text= cursor.getString(0);
		// Doubles each line break, so "a\nb" becomes "a\n\nb" and paragraphs get a blank line
		// between them.
		text=text.replace("\n", "\n\n");
		txt.setText(text);
		// Closed here, unlike the list screens, because the text has already been copied out of
		// the cursor.
		db.closedatabase();
	}
	
	public void shareArticle(){
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
   	    shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(shareIntent, "Поделиться"));
    }
	
	public void favorites(){
		Intent intent = new Intent(activity.getApplicationContext(), FavoritesActivity.class);
 		activity.startActivity(intent);
	}
	public void main(){
		Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
 		activity.startActivity(intent);
	}
}
