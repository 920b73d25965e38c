package selrotix.briefly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrieflyTest {

	@Before
	public void runAsyncTasksInline() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void launcherStartsMainActivityWithItsLayoutAndMenu() {
		MainActivity main = start();
		assertNotNull(main.getActionBar());
		assertNotNull(main.findViewById(R.id.authorsList));
		RoboMenu menu = menu(main);
		assertEquals("Избранное", menu.getItem(0).getTitle().toString());
		click(menu, "Избранное");
		next(main, FavoritesActivity.class);
	}

	@Test
	public void firstStartCopiesTheDatabaseUnderAProgressDialogAndListsAuthors() {
		assertFalse(RuntimeEnvironment.getApplication().getDatabasePath("database.db").exists());
		MainActivity main = start();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ShadowProgressDialog progress = shadowOf((android.app.ProgressDialog) dialog);
		assertEquals("Подождите", progress.getTitle().toString());
		assertEquals("Копирование базы данных", progress.getMessage().toString());
		assertFalse(dialog.isShowing());
		assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("database.db").exists());
		ListView authors = main.findViewById(R.id.authorsList);
		assertEquals(3, authors.getCount());
		assertEquals("Пушкин", row(authors, 0, R.id.short_name));
		assertEquals("Александр Сергеевич Пушкин", row(authors, 0, R.id.title));
		assertEquals("1799–1837", row(authors, 0, R.id.years));
	}

	/** The app's start: MainActivity from the launcher intent, as Android starts it. */
	static MainActivity start() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("selrotix.briefly");
		return launch(MainActivity.class, launcher);
	}

	static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The screen that {@code from} started, built with the intent it sent. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return launch(type, intent);
	}

	static ListView tap(Activity activity, int list, int position) {
		ListView view = activity.findViewById(list);
		view.performItemClick(null, position, 0);
		return view;
	}

	static RoboMenu menu(Activity activity) {
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		return menu;
	}

	static void click(RoboMenu menu, String title) {
		for (int i = 0; i < menu.size(); i++)
			if (title.contentEquals(menu.getItem(i).getTitle())) {
				((RoboMenuItem) menu.getItem(i)).click();
				return;
			}
		throw new AssertionError("no menu item " + title);
	}

	/** Start, tap an author, tap one of their works. */
	static ArticleActivity openWork(int author, int work) {
		MainActivity main = start();
		tap(main, R.id.authorsList, author);
		ArticlesActivity works = next(main, ArticlesActivity.class);
		tap(works, R.id.articlesList, work);
		return next(works, ArticleActivity.class);
	}

	static String row(ListView list, int position, int view) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(view)).getText().toString();
	}

	static int storedFavorite(int id) {
		DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
		db.opendatabase();
		Cursor cursor = db.query("SELECT favorite FROM items WHERE _id=" + id);
		cursor.moveToFirst();
		int favorite = cursor.getInt(0);
		db.closedatabase();
		return favorite;
	}

	static int iconOf(MenuItem item) {
		return shadowOf(item.getIcon()).getCreatedFromResId();
	}
}
