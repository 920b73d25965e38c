/*
 * Manages a single SQLite file, database.db, in the app's database directory; on first use the
 * file is copied from the asset of the same name. Callers must call opendatabase before any query
 * and closedatabase afterwards. Each query method returns a cursor that the caller reads and that
 * stays valid only while myDatabase is open.
 */
package selrotix.briefly;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBHelper {
	 
    /**
     * Null until opendatabase runs; it has package access so MainActivity can check it before
     * closing.
     */
    SQLiteDatabase myDatabase;
 
 
    private final Context myContext;
    public DBHelper(Context context) {
        this.myContext = context;
    }    
 
    public Cursor getCategories(){
        return myDatabase.rawQuery("SELECT _id, title FROM category", null);
    }
    
    public Cursor getArticles(int category){    	    
    	return myDatabase.rawQuery("SELECT _id, title FROM article WHERE category=" + category, null);
    }
    
    public Cursor getArticle(String article){
    	return myDatabase.rawQuery("SELECT _id, title, text,favorite FROM article WHERE title=?", new String[]{String.valueOf(article)});
    }
    public void setFavorite(int favorite,int _id){
    	// Writes to the items table, which the appHelper queries read.
    	myDatabase.execSQL("UPDATE items SET favorite='"+favorite+"' WHERE _id='"+_id+"'");
    }
    public Cursor query(String query){
    	return myDatabase.rawQuery(query, null);
    }
    
    /**
     * Only tests whether the file exists at the database path; it does not check its contents.
     */
    public boolean checkdatabase(){
        boolean checkdb = false;
        try{
                File databaseFile = myContext.getDatabasePath("database.db");
                checkdb = databaseFile.exists();
        } catch(SQLiteException e){
                System.out.println("Database doesn't exist");
        }
        return checkdb;
    }
    /**
     * Both branches open the same path read-write; the else branch copies the asset first.
     */
    public void opendatabase(){
    	boolean dbexist = checkdatabase();
		if(dbexist) {
		    String PATH=myContext.getDatabasePath("database.db").getPath();
		    myDatabase = SQLiteDatabase.openDatabase( PATH, null, SQLiteDatabase.OPEN_READWRITE);
		} else {
		    createdatabase();
		    System.out.println("Database doesn't exist");
		    String PATH=myContext.getDatabasePath("database.db").getPath();		   
		    myDatabase = SQLiteDatabase.openDatabase( PATH, null, SQLiteDatabase.OPEN_READWRITE);
		}
    }   
    /**
     * Does nothing when the file already exists. An IOException is rethrown as an unchecked Error,
     * so callers such as LoadData need no throws clause.
     */
    public void createdatabase() {
        boolean dbexist = checkdatabase();
	    if(!dbexist){
	        try {
	            copydatabase();
	        } catch (IOException e) {
	            throw new Error(e);
	        }
        }
	}
    
    private void copydatabase() throws IOException {
    	// Parent directory of the database path plus a slash. mkdir creates only that last
    	// directory level.
    	String DB_PATH = myContext.getDatabasePath("database.db").getParent() + "/";
        File f=new File(DB_PATH);
        if (!f.exists()) {
        	f.mkdir();
        }
    	String DATABASE_NAME="database.db";
        InputStream myInput = myContext.getAssets().open(DATABASE_NAME);            
        String outFileName = DB_PATH + DATABASE_NAME;          
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop; a 2500-byte asset is written as
        // 1024, 1024 and 452 bytes.
        while ((length = myInput.read(buffer))>0){
            myOutput.write(buffer, 0, length);
        }
        // Both streams are closed only when the copy finishes without an exception.
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }
 
    public void closedatabase() {
        myDatabase.close();
    } 
}
