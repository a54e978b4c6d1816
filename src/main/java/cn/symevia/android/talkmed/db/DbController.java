/*
 * Singleton access to a greenDAO store of History rows. The database file is chosen at
 * construction: a per-user file named with the stored user_id when logged in, otherwise a shared
 * file. The constructor opens the writable database and obtains the History DAO that every query
 * and delete goes through. insertData moves an existing module/module_id entry to a new, higher
 * id, and the descending-id queries return the newest entries first. destory drops the cached
 * instance, so the next getInstance call reopens the store, possibly under another user's file.
 */
package cn.symevia.android.talkmed.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.symevia.android.talkmed.manager.UserInfoManager;
import cn.symevia.android.talkmed.manager.UserStatusManager;

import com.aserbao.aserbaosandroid.functions.database.greenDao.db.DaoMaster;
import com.aserbao.aserbaosandroid.functions.database.greenDao.db.DaoSession;
import com.aserbao.aserbaosandroid.functions.database.greenDao.db.HistoryDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DbController {
    private Context                 context ;
    private DaoMaster.DevOpenHelper mHelper ;
    private SQLiteDatabase          db ;
    private DaoMaster               mDaoMaster ;
    private DaoSession              mDaoSession ;

    private HistoryDao historyDao ;

    /**
     * user_id defaults to 0 when it is missing, so a logged-in state without a stored id opens
     * history_0.db.
     */
    public DbController(Context context) {
        this.context = context ;
        if(UserStatusManager.INSTANCE.isLogged()){
            //数据库名
            mHelper = new DaoMaster.DevOpenHelper(context, "history_"+UserInfoManager.getMmkv().decodeLong("user_id", 0L)+".db", null);

        }else{
            //数据库名
            mHelper = new DaoMaster.DevOpenHelper(context, "history.db", null);
        }

        //获取可写数据库
        mDaoMaster = new DaoMaster(getWritableDatabase());
        //获取Dao对象管理者
        mDaoSession = mDaoMaster.newSession();

        historyDao = mDaoSession.getHistoryDao();
    }

    private static DbController mDbController ;
    /**
     * Double-checked locking; the context from the first call is kept for the instance's lifetime,
     * and the file name stays fixed until destory() is called.
     */
    public static DbController getInstance(Context context){

        if(mDbController == null) {

            synchronized (DbController.class) {
                if(mDbController == null) {
                    mDbController = new DbController(context) ;
                }
            }
        }

        return mDbController ;
    }


    private SQLiteDatabase getReadableDatabase() {
        if (mHelper == null) {
            if(UserStatusManager.INSTANCE.isLogged()){
                //数据库名
                mHelper = new DaoMaster.DevOpenHelper(context, "history_"+UserInfoManager.getMmkv().decodeLong("user_id", 0L)+".db", null);

            }else{
                //数据库名
                mHelper = new DaoMaster.DevOpenHelper(context, "history.db", null);
            }
        }
        SQLiteDatabase db = mHelper.getReadableDatabase();
        return db;
    }

    private SQLiteDatabase getWritableDatabase() {
        if (mHelper == null) {
            if(UserStatusManager.INSTANCE.isLogged()){
                //数据库名
                mHelper = new DaoMaster.DevOpenHelper(context, "history_"+UserInfoManager.getMmkv().decodeLong("user_id", 0L)+".db", null);

            }else{
                //数据库名
                mHelper = new DaoMaster.DevOpenHelper(context, "history.db", null);
            }
        }
        SQLiteDatabase db = mHelper.getWritableDatabase();
        return db;
    }



    public void deleteAll(){
        historyDao.deleteAll() ;
    }


    /**
     * Removes every row matching both module and module_id; cached entities stay attached to the
     * DAO session.
     */
    public void deleteDataByID(Long module, long module_id){
        historyDao.queryBuilder()
                .where(HistoryDao.Properties.Module.eq(module),HistoryDao.Properties.Module_id.eq(module_id))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities() ;
    }

    /**
     * Deletes up to top rows with an id of at least 1; no order is set, so which rows go follows
     * the order the database returns.
     */
    public void deleteDataByTop(int top){
        historyDao.deleteInTx(historyDao.queryBuilder()
                .where(HistoryDao.Properties.Id.ge(1))
                .limit(top)
                .list()) ;
    }

    public void destory() {
        mDbController = null ;
    }

    /**
     * Re-inserts an existing entry. For example, an entry stored with id 5 is deleted and inserted
     * again with a fresh autoincrement id, so it ranks first in descending-id queries. Only
     * updated_at and cover are refreshed; title and action keep their stored values.
     */
    public long insertData(History history){
        history.toString() ;

        List<History> list = queryHistoryByModuleId(history.getModule(),history.getModule_id()) ;
        if(list != null && list.size() > 0 ){
            History dbHistory =list.get(0) ;
            deleteDataByID(dbHistory.getModule(),dbHistory.getModule_id());

            // Clearing the id makes greenDAO assign a new key instead of reusing the deleted one.
            dbHistory.setId(null);

            dbHistory.setUpdated_at(System.currentTimeMillis());

            dbHistory.setCover(history.getCover());

            return historyDao.insert(dbHistory) ;

        }
        return  historyDao.insert(history) ;
    }

    /**
     * Reads up to n rows, deletes them in one transaction and returns the removed rows.
     */
    public List<History> queryAndDelDataByTop(int n){
        // 先取出前 n 条记录，再将其删除
        QueryBuilder<History> historyQueryBuilder = historyDao.queryBuilder()
                .where(HistoryDao.Properties.Id.ge(1))
                .limit(n) ;
        List<History> resultList = historyQueryBuilder.list() ;
        historyDao.deleteInTx(resultList) ;
        return  resultList ;
    }

    public List<History> queryDataByLimit(int page,int step, String module){// 分页查询

        StringBuilder stringBuilder =new StringBuilder() ;
        // Pages start at 1: page 3 with step 10 gives offset 20, returning the 21st to 30th newest
        // rows of the module.
        int offset = (page-1)*step ;
        stringBuilder.append(offset).append(":").append(page) ;
        List<History> list = historyDao.queryBuilder().orderDesc(HistoryDao.Properties.Id)
                .where(HistoryDao.Properties.Module.eq(module))
                .limit(step)
                .offset(offset)
                .list();
        list.toString() ;
        return list ;
    }


    /**
     * Runs n page queries of range rows each and concatenates the results; n = 2 and range = 10
     * read offsets 0 and 10, giving the 20 newest rows of the module.
     */
    public List<History> queryDataByLimit2(int n,int range, String module){
        List<History> list = new ArrayList<>() ;
        for(int i=1;i<=n;i++){
            // 依次取第 1 页到第 n 页
            QueryBuilder<History> query = historyDao.queryBuilder() ;
            list.addAll(query.orderDesc(HistoryDao.Properties.Id)
                    .where(HistoryDao.Properties.Id.ge(1),HistoryDao.Properties.Module.eq(module))
                    .limit(range)
                    .offset((i-1)*range)
                    .list());
        }
        return  list ;
    }

    public List<History> queryDataByTop(int n){
        // 按 id 倒序取前 n 条，不含模块 4
        List<History> user = historyDao.queryBuilder().where(HistoryDao.Properties.Id.ge(1),HistoryDao.Properties.Module.notEq(4)).orderDesc(HistoryDao.Properties.Id).limit(n).list() ;
        return  user ;
    }


    public List<History> queryHistoryByModuleId(Long module, long module_id){
        // 按模块和文章 id 查询
        List<History> user = historyDao.queryBuilder().where(HistoryDao.Properties.Module.eq(module),HistoryDao.Properties.Module_id.eq(module_id)).build().list() ;
        return  user ;
    }


    public List<History> testQuery(){
        // 查询 id 为 1 的记录
        List<History> user = historyDao.queryBuilder().where(HistoryDao.Properties.Id.eq(1)).orderAsc(HistoryDao.Properties.Id).list() ;

        return  user ;
    }



}
