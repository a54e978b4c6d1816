/*
 * Singleton access to a greenDAO store of UserSearch rows in search.db, used as a search history.
 * insertData keeps one row per word and search type by deleting any matching row and reinserting
 * it with a new id. queryDataByBottom reads the newest rows of a type by descending id. destory
 * clears the cached instance, so the next getInstance builds a new one.
 */
package cn.symevia.android.talkmed.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.aserbao.aserbaosandroid.functions.database.greenDao.db.DaoMaster;
import com.aserbao.aserbaosandroid.functions.database.greenDao.db.DaoSession;
import com.aserbao.aserbaosandroid.functions.database.greenDao.db.UserSearchDao;

import java.util.List;

public class DbSearch {
    private Context                 context ;
    private DaoMaster.DevOpenHelper mHelper ;
    private SQLiteDatabase          db ;
    private DaoMaster               mDaoMaster ;
    private DaoSession              mDaoSession ;

    private UserSearchDao userSearchDao;

    public DbSearch(Context context) {
        this.context = context ;

        //数据库名
        mHelper = new DaoMaster.DevOpenHelper(context, "search.db", null);
        //获取可写数据库
        mDaoMaster = new DaoMaster(getWritableDatabase());
        //获取Dao对象管理者
        mDaoSession = mDaoMaster.newSession();

        userSearchDao = mDaoSession.getUserSearchDao();
    }

    private static DbSearch mDbController ;
    /**
     * Double-checked locking; the first caller's context is kept for the instance's lifetime.
     */
    public static DbSearch getInstance(Context context){

        if(mDbController == null) {

            synchronized (DbSearch.class) {
                if(mDbController == null) {
                    mDbController = new DbSearch(context) ;
                }
            }
        }

        return mDbController ;
    }


    private SQLiteDatabase getReadableDatabase() {
        if (mHelper == null) {
            //数据库名
            mHelper = new DaoMaster.DevOpenHelper(context, "search.db", null);
        }
        SQLiteDatabase db = mHelper.getReadableDatabase();
        return db;
    }

    private SQLiteDatabase getWritableDatabase() {
        if (mHelper == null) {
            //数据库名
            mHelper = new DaoMaster.DevOpenHelper(context, "search.db", null);

        }
        SQLiteDatabase db = mHelper.getWritableDatabase();
        return db;
    }



    public void deleteAll(){
        userSearchDao.deleteAll() ;
    }


    /**
     * Deletes by primary key; cached entities stay attached to the session.
     */
    public void deleteDataByID(Long id){
        userSearchDao.queryBuilder()
                .where(UserSearchDao.Properties.Id.eq(id))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities() ;
    }


    public void destory() {
        mDbController = null ;
    }

    /**
     * Repeating a search, such as word "a" of a type whose row has id 3, deletes row 3 and
     * reinserts it with a new, highest id, which moves it to the front of queryDataByBottom. The
     * argument object is inserted only when no match exists.
     */
    public long insertData(UserSearch userSearch){

        List<UserSearch> list = queryHistoryByModuleId(userSearch.getWord(),userSearch.getSearchType()) ;
        if(list != null && list.size() > 0 ){
            UserSearch dbUserSearch =list.get(0) ;
            deleteDataByID(dbUserSearch.getId());
            // A null id lets the DAO assign the next autoincrement key.
            dbUserSearch.setId(null);
            return userSearchDao.insert(dbUserSearch) ;

        }
        return  userSearchDao.insert(userSearch) ;
    }


    /**
     * Returns at most n rows of the given type, newest first.
     */
    public List<UserSearch> queryDataByBottom(int n,String type){
        // 倒序查询
        List<UserSearch> user = userSearchDao.queryBuilder().where(UserSearchDao.Properties.Id.ge(1),UserSearchDao.Properties.SearchType.eq(type)).orderDesc(UserSearchDao.Properties.Id).limit(n).list() ;
        return  user ;
    }


    public List<UserSearch> queryHistoryByModuleId(String word, String type){
        // 按关键词和类型查询
        List<UserSearch> user = userSearchDao.queryBuilder().where(UserSearchDao.Properties.Word.eq(word),UserSearchDao.Properties.SearchType.eq(type)).build().list() ;
        return  user ;
    }





}
