/*
 * Drives the app end to end under Robolectric, as a user would. Each test starts MainActivity from
 * the package's launcher intent, taps list rows or clicks options-menu items, and then builds the
 * next screen from the intent the current one fired. The helpers share no fields. Within one test,
 * every start uses the same database file, which the first start copies. Favourite flags set
 * through the menu are checked by reading the items table directly through DBHelper.
 */
package selrotix.briefly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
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
		// Replacing the AsyncTask executor with Runnable::run makes background work run
		// synchronously inside setup(). Each test can then assert on the result without waiting or
		// idling loopers.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void launcherStartsMainActivityWithItsLayoutAndMenu() {
		MainActivity main = start();
		assertNotNull(main.getActionBar());
		assertNotNull(main.findViewById(R.id.authorsList));
		RoboMenu menu = menu(main);
		// The favourites entry must be the first item of the main screen's options menu.
		assertEquals("Избранное", menu.getItem(0).getTitle().toString());
		click(menu, "Избранное");
		next(main, FavoritesActivity.class);
	}

	@Test
	public void firstStartCopiesTheDatabaseUnderAProgressDialogAndListsAuthors() {
		// Robolectric gives each test a fresh application data directory, so the database file is
		// absent until the first start creates it.
		assertFalse(RuntimeEnvironment.getApplication().getDatabasePath("database.db").exists());
		MainActivity main = start();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ShadowProgressDialog progress = shadowOf((ProgressDialog) dialog);
		assertEquals("Подождите", progress.getTitle().toString());
		assertEquals("Копирование базы данных", progress.getMessage().toString());
		// By the time setup() returns, the dialog has already been shown and dismissed, because
		// the inline executor finished the copy synchronously.
		assertFalse(dialog.isShowing());
		assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("database.db").exists());
		ListView authors = main.findViewById(R.id.authorsList);
		// These counts and strings come from the bundled database's seed rows.
		assertEquals(3, authors.getCount());
		assertEquals("Пушкин", row(authors, 0, R.id.short_name));
		assertEquals("Александр Сергеевич Пушкин", row(authors, 0, R.id.title));
		assertEquals("1799–1837", row(authors, 0, R.id.years));
	}

	@Test
	public void laterStartListsAuthorsAtOnceAndKeepsFavourites() {
		click(menu(openWork(0, 0)), "Добавить в избранное");
		MainActivity later = start();
		// The test's only dialog comes from the first start's copy, so the second start shows
		// none.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals(3, ((ListView) later.findViewById(R.id.authorsList)).getCount());
		assertEquals(1, storedFavorite(1));
	}

	@Test
	public void authorTapOpensTheirWorksTitledWithTheShortName() {
		MainActivity main = start();
		tap(main, R.id.authorsList, 0);
		ArticlesActivity works = next(main, ArticlesActivity.class);
		assertEquals("Пушкин", works.getTitle().toString());
		ListView list = works.findViewById(R.id.articlesList);
		assertEquals(2, list.getCount());
		assertEquals("Капитанская дочка", row(list, 0, R.id.title));
		assertEquals("Повесть", row(list, 0, R.id.genre));
		assertEquals("5 мин", row(list, 0, R.id.time));
	}

	@Test
	public void workTapShowsItsTextWithDoubledLineBreaksInGeorgia() {
		ArticleActivity article = openWork(1, 0);
		assertEquals("Шинель", article.getTitle().toString());
		TextView text = article.findViewById(R.id.text);
		assertTrue(text.getText().toString().startsWith(
				"Бедный чиновник Акакий Акакиевич долго копит деньги на новую шинель.\n\nВ первый"));
		// The text view must use the face loaded from the georgia.ttf asset.
		assertEquals(Typeface.createFromAsset(article.getAssets(), "georgia.ttf"), text.getTypeface());
	}

	@Test
	public void favouriteTogglesOnAndOffAndIsStoredEachWay() {
		ArticleActivity article = openWork(0, 1);
		RoboMenu menu = menu(article);
		// iconOf compares the resource id the drawable was created from, so a change of icon
		// resource is detected.
		assertEquals(R.drawable.rating_not_important, iconOf(menu.getItem(0)));
		click(menu, "Добавить в избранное");
		assertEquals("Добавлено в избранное", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.rating_important, iconOf(menu.getItem(0)));
		// For this path (author 0, work 1), the row with _id 2 is toggled.
		assertEquals(1, storedFavorite(2));
		click(menu, "Добавить в избранное");
		assertEquals("Удалено из избранного", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.rating_not_important, iconOf(menu.getItem(0)));
		assertEquals(0, storedFavorite(2));
	}

	@Test
	public void favouritesListMarkedWorksAndOpenOneShowingItsStoredState() {
		ArticleActivity marked = openWork(2, 0);
		click(menu(marked), "Добавить в избранное");
		click(menu(marked), "Избранное");
		FavoritesActivity favorites = next(marked, FavoritesActivity.class);
		assertEquals("Избранное", favorites.getTitle().toString());
		ListView list = tap(favorites, R.id.articlesList, 0);
		assertEquals(1, list.getCount());
		assertEquals("Хамелеон", row(list, 0, R.id.title));
		ArticleActivity opened = next(favorites, ArticleActivity.class);
		assertEquals("Хамелеон", opened.getTitle().toString());
		assertEquals(R.drawable.rating_important, iconOf(menu(opened).getItem(0)));
	}

	@Test
	public void shareSendsTitleAndTextThroughAChooser() {
		ArticleActivity article = openWork(0, 0);
		click(menu(article), "Поделиться");
		// The share item starts a chooser rather than the send intent itself, so the send intent
		// is read from EXTRA_INTENT.
		Intent chooser = shadowOf(article).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Поделиться", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Капитанская дочка", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(((TextView) article.findViewById(R.id.text)).getText().toString(),
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void menusOpenFavouritesAndAllWorks() {
		MainActivity main = start();
		tap(main, R.id.authorsList, 0);
		ArticlesActivity works = next(main, ArticlesActivity.class);
		click(menu(works), "Все статьи");
		// Each next() takes the next queued started intent from that activity, so intents must be
		// consumed in the order the clicks fired them.
		next(works, MainActivity.class);
		click(menu(works), "Избранное");
		FavoritesActivity favorites = next(works, FavoritesActivity.class);
		click(menu(favorites), "Все статьи");
		next(favorites, MainActivity.class);
		tap(works, R.id.articlesList, 0);
		ArticleActivity article = next(works, ArticleActivity.class);
		click(menu(article), "Все статьи");
		next(article, MainActivity.class);
	}

	/** The app's start: MainActivity from the launcher intent, as Android starts it. */
	static MainActivity start() {
		// The intent carries the launcher action and category that Android sends on a normal
		// start.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("selrotix.briefly");
		return launch(MainActivity.class, launcher);
	}

	static <T extends Activity> T launch(Class<T> type, Intent intent) {
		// setup() drives the activity through create, start, post-create, resume and making it
		// visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The screen that {@code from} started, built with the intent it sent. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The test fails if the screen started a different activity. If nothing was started, the
		// intent is null and this line throws.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return launch(type, intent);
	}

	static ListView tap(Activity activity, int list, int position) {
		ListView view = activity.findViewById(list);
		// Only the position matters here. The clicked view is null and the id is 0, so the list's
		// item-click listener must not rely on either.
		view.performItemClick(null, position, 0);
		return view;
	}

	static RoboMenu menu(Activity activity) {
		RoboMenu menu = new RoboMenu(activity);
		// A fresh RoboMenu is built on each call, so it reflects the activity's state at that
		// moment, such as the favourite icon after a toggle. The activity must return true, or the
		// menu would not be shown.
		assertTrue(activity.onCreateOptionsMenu(menu));
		return menu;
	}

	static void click(RoboMenu menu, String title) {
		// contentEquals compares the String with the CharSequence title. The first item whose
		// title matches is clicked.
		for (int i = 0; i < menu.size(); i++)
			if (title.contentEquals(menu.getItem(i).getTitle())) {
				((RoboMenuItem) menu.getItem(i)).click();
				return;
			}
		// A title missing from the menu fails the test instead of passing silently.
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
		// Each call renders a new row view from the adapter, without a recycled view, so no layout
		// or scrolling is needed.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(view)).getText().toString();
	}

	static int storedFavorite(int id) {
		DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
		db.opendatabase();
		// The query returns the favorite column of the row with the given _id.
		Cursor cursor = db.query("SELECT favorite FROM items WHERE _id=" + id);
		// If no row matches, moveToFirst returns false and getInt then throws.
		cursor.moveToFirst();
		int favorite = cursor.getInt(0);
		// The value is read before closing, because closing the database invalidates the cursor.
		db.closedatabase();
		return favorite;
	}

	static int iconOf(MenuItem item) {
		// This works only for drawables the activity loaded from a resource id; the result is that
		// id.
		return shadowOf(item.getIcon()).getCreatedFromResId();
	}
}
