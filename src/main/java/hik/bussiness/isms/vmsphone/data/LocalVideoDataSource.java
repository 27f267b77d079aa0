package hik.bussiness.isms.vmsphone.data;

import android.content.ContentValues;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.altelor.GLog;

import hik.bussiness.isms.vmsphone.VMSInfoCache;
import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.bussiness.isms.vmsphone.data.bean.LocalResourceType;
import hik.bussiness.isms.vmsphone.data.bean.SearchKeyword;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.isms.corewrapper.HikErrorConsumer;
import hik.bussiness.isms.elsphone.data.InfoCallback;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import org.litepal.LitePal;

// localResourceType: 0 收藏, 1 最近播放, 2 备忘; collectType: -1 全部, 0 普通资源, 1 区域
public class LocalVideoDataSource implements LocalVideoDataContract {
    /**
     * Tag for the log line that getKeywordList writes when no keywords are stored.
     */
    private static final String TAG = LocalVideoDataSource.class.getSimpleName();

    /**
     * Platform address of the logged-in account, read once in the constructor. It is written on
     * every saved row and used in most where clauses, so rows saved under another account or
     * server do not show up here. It stays empty when no account info is available.
     */
    private String mSerAddress = "";
    /**
     * Account name captured together with mSerAddress; the two values split the shared tables by
     * user and server.
     */
    private String mUserName = "";

    // 收藏资源 最大上限
    private int supportMaxCollectResourceNum = 16;
    // 最近播放资源 最大上限
    private int supportMaxRecentResourceNum = 10;

    /**
     * The account is read only once, so a later login does not change an existing instance.
     * getAccountInfo() is called again for each field after the null check.
     */
    private LocalVideoDataSource () {
        HiCoreServerClient hikServerClient = HiCoreServerClient.getInstance();
        if (hikServerClient.getAccountInfo() != null) {
            mSerAddress = hikServerClient.getAccountInfo().getPlatformAddress();
            mUserName = hikServerClient.getAccountInfo().getAccountName();
        }
    }

    /**
     * Creates a new instance on every call, so limits set through the setters and the synchronized
     * locks belong to that one instance only.
     */
    static LocalVideoDataContract getLocalVideoDataSource() {
        return new LocalVideoDataSource();
    }

    /**
     * Cap used when saveRecentResource trims the stored rows and when getRecentResources shortens
     * the list it returns; it applies to this instance only.
     */
    @Override
    public void setSupportMaxRecentResourceNum(int maxRecentResourceNum) {
        supportMaxRecentResourceNum = maxRecentResourceNum;
    }

    /**
     * Cap on collectType 0 rows per folder, enforced after saves and by handleMoreCollectThanMax.
     * It is also the page size that findAllCollectResource and findAllCollectRegions use when
     * perPager is negative.
     */
    @Override
    public void setSupportMaxCollectResourceNum(int maxCollectResourceNum) {
        supportMaxCollectResourceNum = maxCollectResourceNum;
    }


    @Override
    public void saveMementoResources(final List<ResourceBean> resourceList, final String controlType) {
        // Empty input returns before the delete, so the previous snapshot stays in place.
        if (TextUtils.isEmpty(controlType) || resourceList == null || resourceList.isEmpty()) {
            return;
        }
        // Replaces the memento snapshot for controlType instead of adding to it: the old type 2
        // rows are deleted and the new list is written, both inside one Completable on the io
        // scheduler. The call returns at once, and neither completion nor errors reach the caller.
        Completable.create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(CompletableEmitter emitter) throws Exception {
                        //先清空之前的数据库记录
                        deleteAllResource(2, controlType, null);
                        List<LocalResource> resources = new ArrayList<>();
                        for (ResourceBean resourceBean : resourceList) {
                            resources.add(covertResourceToLocal(resourceBean, 2, controlType));
                        }
                        LitePal.saveAll(resources);
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * The Single has no scheduler, so the database read and delete run on whatever thread
     * subscribes. Reading is destructive: a second subscription emits an empty list until
     * saveMementoResources writes again.
     */
    @Override
    public Single<List<ResourceBean>> getMementoResources(final String controlType) {
        return Single.create(new SingleOnSubscribe<List<ResourceBean>>() {
            @Override
            public void subscribe(SingleEmitter<List<ResourceBean>> emitter) throws Exception {
                if (TextUtils.isEmpty(controlType)) {
                    emitter.onSuccess(new ArrayList<ResourceBean>());
                    return;
                }
                List<ResourceBean> resourceList =
                        findAllResource(2, controlType, null);
                // 将缓存中数据一次性读取完之后，删除缓存中数据
                deleteAllResource(2, controlType, null);
                emitter.onSuccess(resourceList);
            }
        });
    }


    /**
     * Loads one page of favourite folders. The query runs on the io scheduler and callBack is
     * invoked on the main thread; an empty controlType returns without ever calling callBack.
     */
    @Override
    public void getCollectRegions(
            final String controlType,
            final int pagerNum,
            final int perPager,
            final InfoCallback<List<LocalResource>> callBack) {
        if (TextUtils.isEmpty(controlType)) {
            return;
        }
        Single.create(new SingleOnSubscribe<List<LocalResource>>() {
            @Override
            public void subscribe(SingleEmitter<List<LocalResource>> emitter) throws Exception {
                // findAllCollectRegions returns null past the last page. Callers get an empty
                // list instead.
                List<LocalResource> regionList = findAllCollectRegions(controlType, pagerNum, perPager);
                if (regionList == null) {
                    regionList = new ArrayList<>();
                }
                emitter.onSuccess(regionList);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<LocalResource>>() {
                    @Override
                    public void accept(List<LocalResource> resourceList) throws Exception {
                        // findAllCollectRegions cuts pages from the end of query order, so
                        // reversing puts the last-returned folder first.
                        Collections.reverse(resourceList);
                        callBack.onSuccess(resourceList);
                    }
                }, new HikErrorConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // super.accept(throwable) is called before apiException is read; the code
                        // and message passed to callBack come from that HikErrorConsumer field.
                        super.accept(throwable);
                        callBack.onError(apiException.getErrorCode(), apiException.getMessage());

                    }
                });
    }


    /**
     * Stores a favourite folder as a collect row. collectType 1 and the parent root_collect_parent
     * put it at the top level, and its RegionIndexCode is set to its name, which is the value
     * child resources store as ParentIndexCode. Runs on the caller's thread.
     */
    @Override
    public void saveCollectRegion(LocalResource region, String controlType) {
        if (region == null || TextUtils.isEmpty(controlType)) {
            return;
        }
        region.setParentIndexCode("root_collect_parent");
        region.setRegionIndexCode(region.getName());
        region.setControlType(controlType);
        region.setCollectType(1);
        region.setLocalResourceType(0);
        region.setUserName(mUserName);
        region.setSerAddress(mSerAddress);
        region.save();
    }

    /**
     * Removes a folder and everything in it. With a null indexCode, deleteCollectLocalResource
     * takes its ParentIndexCode branch and deletes every collect row filed under the folder's
     * RegionIndexCode; region.delete() then removes the folder row itself. A region without a
     * RegionIndexCode is left untouched.
     */
    @Override
    public void deleteCollectRegion(LocalResource region, String controlType) {
        if (region == null || TextUtils.isEmpty(controlType) || TextUtils.isEmpty(region.getRegionIndexCode())) {
            return;
        }
        deleteCollectLocalResource(controlType, null, region.getRegionIndexCode());
        region.delete();
    }


    /**
     * Loads a page of collect rows inside one folder, computed on the io scheduler. An empty
     * regionIndexCode means the root folder, and only that case trims the root back to
     * supportMaxCollectResourceNum before reading. collectType -1 lists folders and resources
     * together.
     */
    @Override
    public Single<List<LocalResource>> getCollectResources(final String regionIndexCode, final int collectType, final String controlType, final int pagerNum, final int perPager) {
        return Single.create(new SingleOnSubscribe<List<LocalResource>>() {
            @Override
            public void subscribe(SingleEmitter<List<LocalResource>> emitter) throws Exception {
                if (TextUtils.isEmpty(controlType)) {
                    emitter.onSuccess(new ArrayList<LocalResource>());
                    return;
                }
                // 根目录下收藏数量超过上限时先删除多余数据
                if (TextUtils.isEmpty(regionIndexCode)) {
                    handleMoreCollectThanMax(controlType);
                }
                // With isPaged true, the helper counts pages from the end: pagerNum 0 returns the
                // last perPager rows in query order. A page before the start yields null, which is
                // replaced by an empty list below.
                List<LocalResource> regionResourceList = findAllCollectResource(regionIndexCode, collectType, controlType, pagerNum, perPager, true);
                if (regionResourceList == null) {
                    regionResourceList = new ArrayList<>();
                }
                Collections.reverse(regionResourceList);
                emitter.onSuccess(regionResourceList);
            }
        })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Migrates favourites stored without folder data. Every type 0 row for controlType, whatever
     * its userName or serAddress, is moved under root_collect_parent and marked collectType 0. The
     * VMSInfoCache flag is set on both paths, even when there was nothing to migrate, and the
     * whole method runs on the caller's thread.
     */
    @Override
    public void updateOldCollectForV1(String controlType) {
        List<LocalResource> collectList = LitePal.where("localResourceType = ?  AND controlType = ?",
                String.valueOf(0), controlType).find(LocalResource.class);
        if (collectList == null || collectList.isEmpty()) {
            VMSInfoCache.getIns().setIsRefreshCollectDataForV1(controlType);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("ParentIndexCode", "root_collect_parent");
        values.put("collectType", String.valueOf(0));
        LitePal.updateAll(LocalResource.class, values, "localResourceType = ?  AND controlType = ?",
                String.valueOf(0), controlType);
        VMSInfoCache.getIns().setIsRefreshCollectDataForV1(controlType);
    }

    /**
     * Removes the resource from favourites in every folder, because deleteAllResource matches on
     * IndexCode without checking ParentIndexCode.
     */
    @Override
    public void deleteCollectResource(String indexCode, String controlType) {
        if (TextUtils.isEmpty(controlType) || TextUtils.isEmpty(indexCode)) {
            return;
        }
        deleteAllResource(0, controlType, indexCode);
    }

    /**
     * Unlike deleteCollectResource, this deletes only the copies filed under one folder; an empty
     * parentIndexCode means the root.
     */
    @Override
    public void deleteCollectResourceFromRegion(String parentIndexCode, List<String> indexCodeList, String controlType) {
        if (TextUtils.isEmpty(controlType) || indexCodeList == null || indexCodeList.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(parentIndexCode)) {
            parentIndexCode = "root_collect_parent";
        }
        // 如果不在本地收藏list中，直接忽略
        for (String indexCode : indexCodeList) {
            deleteCollectLocalResource(controlType, indexCode, parentIndexCode);
        }
    }

    /**
     * Files ResourceBeans into a folder, or the root when region is null. Each bean's existing row
     * in that folder is deleted first so a re-added resource is not stored twice. All new rows are
     * then saved in one batch and the folder is trimmed to the cap. Rows for the same resource in
     * other folders stay.
     */
    @Override
    public void saveCollectResource(LocalResource region, List<ResourceBean> collectResourceList, String controlType) {
        if (collectResourceList == null || collectResourceList.isEmpty() || TextUtils.isEmpty(controlType)) {
            return;
        }
        // This placeholder is never saved; only its RegionIndexCode is read, so the new rows go
        // into the root folder.
        if (region == null) {
            region = new LocalResource();
            region.setRegionIndexCode("root_collect_parent");
            region.setName("root_collect_parent");
        }
        List<LocalResource> waitSaveResourceList = new ArrayList<>();
        String saveRegionIndexCode = region.getRegionIndexCode();
        for (ResourceBean resourceBean : collectResourceList) {
            deleteCollectLocalResource(controlType, resourceBean.getIndexCode(), saveRegionIndexCode);
            LocalResource localResource = covertResourceToLocal(resourceBean, 0, controlType);
            // covertResourceToLocal copied the bean's own parent into ParentIndexCode. Replacing
            // it with the folder code files the row, while DeviceIndexCode still holds the
            // original parent.
            localResource.setParentIndexCode(saveRegionIndexCode);
            localResource.setCollectType(0);
            waitSaveResourceList.add(localResource);

        }
        LitePal.saveAll(waitSaveResourceList);
        // 保存完毕，超过上限，删除掉底部的数据
        int saveResourceNum = getCollectNumInRegion(saveRegionIndexCode, 0, controlType);
        if (saveResourceNum > supportMaxCollectResourceNum) {
            int deleteNum = saveResourceNum - supportMaxCollectResourceNum;
            List<LocalResource> deleteResourceList = findAllCollectResource(
                    saveRegionIndexCode, 0, controlType, 0, deleteNum, false);
            if (deleteResourceList != null && !deleteResourceList.isEmpty()) {
                for (LocalResource resource : deleteResourceList) {
                    resource.delete();
                }
            }
        }
    }


    /**
     * Moves existing LocalResource rows into a folder, or the root when region is null. For each
     * row, any copy already in the target is deleted, the row is re-pointed and re-inserted, and
     * if it came from another folder the copy left there is deleted. The result is a move rather
     * than a copy. Null entries are skipped, and the folder is then trimmed to the cap as in
     * saveCollectResource.
     */
    @Override
    public void saveCollectionResourceList(LocalResource region, List<LocalResource> collectResourceList, String controlType) {
        if (TextUtils.isEmpty(controlType) || collectResourceList == null || collectResourceList.isEmpty()) {
            return;
        }
        if (region == null) {
            region = new LocalResource();
            region.setRegionIndexCode("root_collect_parent");
            region.setName("root_collect_parent");
        }
        String saveRegionIndexCode = region.getRegionIndexCode();

        for (LocalResource resource : collectResourceList) {
            if (resource == null) {
                continue;
            }
            // 避免终端更换之后出现多个相同的IndexCode,因此更新之前需要先删除
            String indexCode = resource.getIndexCode();
            // The old parent is read before setParentIndexCode overwrites it, because it is needed
            // afterwards to clear the former folder.
            String parentIndexCode = resource.getParentIndexCode();
            deleteCollectLocalResource(controlType, indexCode, saveRegionIndexCode);
            resource.setLocalResourceType(0);
            resource.setParentIndexCode(saveRegionIndexCode);
            resource.setControlType(controlType);
            /*
             * 当saved状态为true时，.save()会按更新处理,
             * 如果该条数据已经被删除，则无法重新写入数据库.
             * 需要使用clearSavedState将SavedState重置为false,等同于新插入一条数据.
             */
            if (resource.isSaved()) {
                resource.clearSavedState();
            }
            resource.save();
            // This runs after save(), when the re-inserted row already carries the new parent, so
            // deleting by the old parent does not reach it.
            if (!TextUtils.equals(parentIndexCode, saveRegionIndexCode)) {
                deleteCollectLocalResource(controlType, indexCode, parentIndexCode);
            }
        }
        // 保存完毕，超过上限，删除掉底部的数据
        int saveResourceNum = getCollectNumInRegion(saveRegionIndexCode, 0, controlType);
        if (saveResourceNum > supportMaxCollectResourceNum) {
            int deleteNum = saveResourceNum - supportMaxCollectResourceNum;
            List<LocalResource> deleteResourceList = findAllCollectResource(
                    saveRegionIndexCode, 0, controlType, 0, deleteNum, false);
            if (deleteResourceList != null && !deleteResourceList.isEmpty()) {
                for (LocalResource resource : deleteResourceList) {
                    resource.delete();
                }
            }
        }
    }

    /**
     * Rewrites stored rows in place. The where clause matches both IndexCode and ParentIndexCode
     * equal to parentIndexCode, so only rows already in that folder change, and a resource not in
     * the folder is not inserted. Setting the parent to the same value keeps each row where it is.
     */
    @Override
    public void updateCollectResource(String parentIndexCode, List<LocalResource> allResourceList, String controlType) {
        if (TextUtils.isEmpty(controlType) || allResourceList == null || allResourceList.isEmpty()) {
            return;
        }
        // 重新设置localResourceType以及parentIndexCode
        for (LocalResource resource : allResourceList) {
            resource.setControlType(controlType);
            resource.setParentIndexCode(parentIndexCode);
            resource.setLocalResourceType(0);
            resource.updateAll("localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ? AND IndexCode = ? AND ParentIndexCode = ?",
                    String.valueOf(0),
                    mUserName, mSerAddress, controlType, resource.getIndexCode(), parentIndexCode);
        }
    }

    /**
     * Renames a folder by matching its RegionIndexCode, which still holds the name given at
     * creation. Children point at the folder through that code, so renaming does not move them.
     */
    @Override
    public void updateCollectRegionName(String regionName, LocalResource region, String controlType) {
        if (TextUtils.isEmpty(regionName) || region == null || TextUtils.isEmpty(controlType)) {
            return;
        }
        region.setName(regionName);
        region.updateAll("localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ? AND RegionIndexCode = ?",
                String.valueOf(0),
                mUserName, mSerAddress, controlType, region.getRegionIndexCode());
    }

    /**
     * True when the resource is a favourite in any folder for this account and controlType;
     * ParentIndexCode is not checked.
     */
    @Override
    public boolean isCollected(String indexCode, String controlType) {
        if (TextUtils.isEmpty(controlType)) {
            return false;
        }
        if (TextUtils.isEmpty(indexCode)) {
            return false;
        }
        List<ResourceBean> resourceList = findAllResource(
                0, controlType, indexCode);
        return !resourceList.isEmpty();
    }

    /**
     * An empty regionIndexCode removes the folder filter, so a match in any folder counts. This
     * differs from getCollectNumInRegion, where an empty code means the root only.
     */
    @Override
    public boolean isCollectedInRegion(String indexCode, String regionIndexCode, String controlType) {
        if (TextUtils.isEmpty(controlType)) {
            return false;
        }
        if (TextUtils.isEmpty(indexCode)) {
            return false;
        }

        List<LocalResource> resourceList = findCollectAllLocalResource(controlType, indexCode, regionIndexCode);
        return !resourceList.isEmpty();
    }

    /**
     * The match is by Name, which saveCollectRegion also stores as RegionIndexCode, so this tells
     * whether a folder name is already taken.
     */
    @Override
    public boolean isCollectedRegion(String name, String controlType) {
        if (TextUtils.isEmpty(controlType)) {
            return false;
        }
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // Only collect rows with collectType 1 (regions) count; a resource of the same name does not.
        List<LocalResource> resourceList = findAllCollectRegions(controlType, name);
        for (LocalResource resource : resourceList) {
            if (resource.getCollectType() == 1) {
                return true;
            }
        }
        return false;
    }


    /**
     * Counts only rows whose collectType equals the argument exactly; an empty regionIndexCode
     * counts the root folder. The save paths and handleMoreCollectThanMax use this count to decide
     * how many rows to trim.
     */
    @Override
    public int getCollectNumInRegion(String regionIndexCode, int collectType, String controlType) {
        if (TextUtils.isEmpty(regionIndexCode)) {
            regionIndexCode = "root_collect_parent";
        }
        return LitePal.where("localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ? AND ParentIndexCode = ? AND collectType = ?",
                String.valueOf(0), mUserName, mSerAddress, controlType, regionIndexCode, String.valueOf(collectType))
                .count(LocalResource.class);
    }

    // 根目录收藏数量超过上限时，删除多余的数据
    private void handleMoreCollectThanMax(String controlType) {
        // Example: cap 16 with 20 root resources gives deleteNum 4; the non-paged read at offset
        // 0, limit 4 returns the first four rows in query order, and each is deleted. Folder rows
        // (collectType 1) are neither counted nor deleted.
        int supportCollectNum = getCollectNumInRegion(null, 0, controlType);
        // 当前收藏数量已经超过上限,删除掉底部的数据
        if (supportCollectNum > supportMaxCollectResourceNum) {
            int deleteNum = supportCollectNum - supportMaxCollectResourceNum;
            List<LocalResource> deleteResourceList = findAllCollectResource(
                    null, 0, controlType, 0, deleteNum, false/*需要返回多余的数据进行删除，不能分页*/);
            if (deleteResourceList != null && !deleteResourceList.isEmpty()) {
                for (LocalResource resource : deleteResourceList) {
                    resource.delete();
                }
            }
        }
    }

    // ---------------------------------最近播放资源-----start------------------------------------------------------------
    @Override
    public void saveRecentResource(List<ResourceBean> resourceBeans, String controlType) {
        // Adds played resources to the recent list for controlType, on the caller's thread. Beans
        // with an empty indexCode are skipped. localResources starts as every stored recent row
        // and ends up holding only the rows not being replaced. Together with waitSaveList, it
        // decides how many rows to drop to stay within supportMaxRecentResourceNum.
        if (resourceBeans == null || resourceBeans.isEmpty()) {
            return;
        }
        List<LocalResource> localResources = findAllLocalResource(1, controlType, null);
        List<LocalResource> waitSaveList = new ArrayList<>();
        for (ResourceBean resourceBean : resourceBeans) {
            if (!TextUtils.isEmpty(resourceBean.getIndexCode())) {
                // 如果更新的资源id在数据库中存在时，首先需要将原来的缓存图片路径赋值到新的数据中
                String thumbPath = resourceBean.getRecentThumbPath();
                // 避免终端更换之后出现多个相同的IndexCode,因此更新之前需要先删除
                for (ListIterator<LocalResource> iterator = localResources.listIterator(); iterator.hasNext(); ) {
                    LocalResource local = iterator.next();
                    if (TextUtils.equals(local.getIndexCode(), resourceBean.getIndexCode())) {
                        deleteAllResource(1, controlType, local.getIndexCode());
                        if (TextUtils.isEmpty(thumbPath)) {
                            if (localResources != null && !localResources.isEmpty()) {
                                thumbPath = local.getRecentThumbPath();
                            }
                        }
                        iterator.remove();
                    }
                }
                LocalResource localResource = covertResourceToLocal(resourceBean, 1, controlType);
                localResource.setRecentThumbPath(thumbPath);
                waitSaveList.add(localResource);
            }
        }

        // 保存的时候需要考虑添加到数据库中的资源总数
        if (localResources.size() + waitSaveList.size() > supportMaxRecentResourceNum) {
            // Stored rows at the front of localResources are dropped first, then pending rows from
            // the front of waitSaveList. Example: cap 10, 1 stored row and 12 new beans gives
            // deleteNum 3; i=0 deletes the stored row, and i=1 and i=2 each take
            // waitSaveList.remove(0), leaving 10 to save. Index i into localResources stays valid
            // because that list does not change inside this loop.
            int deleteNum = localResources.size() + waitSaveList.size() - supportMaxRecentResourceNum;
            for (int i = 0; i < deleteNum; i++) {
                LocalResource resource = null;
                if (localResources.size() > i) {
                    resource = localResources.get(i);
                    // 删除数据库记录，同时删除本地的缓存图片
                    // 避免之后该资源加入播放列表，再次缓存图片的时候，因为本地路径还存在而缓存不了问题
                    deleteAllResource(1, controlType, resource.getIndexCode());
                } else {
                    // 超过上限的待保存资源不再保存，同时删除本地的缓存图片
                    resource = waitSaveList.remove(0);
                }
                if (!TextUtils.isEmpty(resource.getRecentThumbPath())) {
                    FileUtils.delete(resource.getRecentThumbPath());
                }
            }
        }
        LitePal.saveAll(waitSaveList);

        waitSaveList.clear();
        localResources.clear();
    }

    /**
     * Refreshes the fields of resources already in the recent list and leaves the others alone.
     * Nothing is inserted, and an empty recent list returns early. Stored rows are looked up
     * through a map keyed by indexCode, so when rows are duplicated, the last one read supplies
     * the thumbnail.
     */
    @Override
    public synchronized void updateRecentResource(List<ResourceBean> resourceBeans, String controlType) {
        if (resourceBeans == null || resourceBeans.isEmpty()) {
            return;
        }
        List<LocalResource> localResources = findAllLocalResource(1, controlType, null);
        if (localResources == null || localResources.isEmpty()) {
            return;
        }
        HashMap<String, LocalResource> localResourceMap = new HashMap<>();
        for (LocalResource localResource : localResources) {
            localResourceMap.put(localResource.getIndexCode(), localResource);
        }
        List<LocalResource> waitSaveList = new ArrayList<>();
        for (ResourceBean resourceBean : resourceBeans) {
            LocalResource storedResource = localResourceMap.get(resourceBean.getIndexCode());
            if (storedResource == null) {
                continue;
            }
            LocalResource localResource = covertResourceToLocal(resourceBean, 1, controlType);
            // The stored thumbnail path wins when it is present; otherwise the path that
            // covertResourceToLocal copied from the bean is kept.
            if (!TextUtils.isEmpty(storedResource.getRecentThumbPath())) {
                localResource.setRecentThumbPath(storedResource.getRecentThumbPath());
            }
            waitSaveList.add(localResource);
        }
        for (LocalResource resource : waitSaveList) {
            // updateAll matches every recent row with that IndexCode, so duplicate rows all
            // receive the same values.
            updateAllLocalResource(resource, 1, controlType, resource.getIndexCode());
        }
    }

    // 更新最近播放资源的缓存图片路径
    @Override
    public synchronized void updateRecentResource(String indexCode, String path, String controlType) {
        // Replaces the cached thumbnail path of a recent row, and all three arguments must be
        // non-empty. Only the first match's old file is deleted, but updateAllLocalResource writes
        // the new path to every row with that indexCode.
        if (TextUtils.isEmpty(controlType)) {
            return;
        }
        if (TextUtils.isEmpty(indexCode)) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }
        List<LocalResource> tempList = findAllLocalResource(1, controlType, indexCode);
        if (!tempList.isEmpty()) {
            // 替换前删除旧的缓存图片
            LocalResource local = tempList.get(0);
            if (!TextUtils.isEmpty(local.getRecentThumbPath())) {
                FileUtils.delete(tempList.get(0).getRecentThumbPath());
            }
            local.setRecentThumbPath(path);
            updateAllLocalResource(local, 1, controlType, indexCode);
        }
    }

    /**
     * The Single has no scheduler, so the read runs on the subscriber's thread. Example: cap 10
     * with 12 stored rows removes the first two read, then reverses the remaining 10 so the
     * last-read row comes first. The two extra rows stay until saveRecentResource next trims.
     */
    @Override
    public Single<List<ResourceBean>> getRecentResources(final String controlType) {
        return Single.create(new SingleOnSubscribe<List<ResourceBean>>() {
            @Override
            public void subscribe(SingleEmitter<List<ResourceBean>> emitter) throws Exception {
                if (TextUtils.isEmpty(controlType)) {
                    emitter.onSuccess(new ArrayList<ResourceBean>());
                    return;
                }
                List<ResourceBean> resourceBeans = findAllResource(1, controlType, null);

                // 当前最近资源的缓存数量可能超过上限，所以在返回数据之前需要删除多余的旧数据
                if (resourceBeans.size() > supportMaxRecentResourceNum) {
                    int deleteNum = resourceBeans.size() - supportMaxRecentResourceNum;
                    for (int i = 0; i < deleteNum; i++) {
                        // 只从返回的list中移除，数据库中的数据不删除
                        resourceBeans.remove(0);
                    }
                }
                Collections.reverse(resourceBeans);
                emitter.onSuccess(resourceBeans);
            }
        });
    }

    /**
     * An empty indexCode is passed on to deleteAllResource and removes every recent row for
     * controlType. Thumbnail files are not deleted here, unlike in clearRecentResources.
     */
    @Override
    public void deleteRecentResource(String indexCode, String controlType) {
        if (TextUtils.isEmpty(controlType)) {
            return;
        }
        deleteAllResource(1, controlType, indexCode);
    }

    /**
     * Runs on the io scheduler and returns at once. Thumbnail files are deleted while the rows
     * still exist, because the paths are read from them; the rows are then deleted in one
     * statement.
     */
    @Override
    public void clearRecentResources(final String controlType) {
        if (TextUtils.isEmpty(controlType)) {
            return;
        }
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                List<LocalResource> recentList = findAllLocalResource(1, controlType, null);
                if (recentList == null) {
                    emitter.onComplete();
                    return;
                }
                for (LocalResource resource : recentList) {
                    if (!TextUtils.isEmpty(resource.getRecentThumbPath())) {
                        FileUtils.delete(resource.getRecentThumbPath());
                    }
                }
                deleteAllResource(1, controlType, null);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }
    // ---------------------------------最近播放资源-----end------------------------------------------------------------

    // ---------------------------------搜索-----start------------------------------------------------------------

    @Override
    public List<SearchKeyword> getHistorySearch(String controlType) {
        // Synchronous version of getKeywordList with the same query; an empty controlType returns
        // an immutable empty list.
        if (TextUtils.isEmpty(controlType)) {
            return Collections.emptyList();
        }
        return LitePal.where("userName = ? AND serAddress = ? AND controlType = ?",
                mUserName, mSerAddress, controlType).find(SearchKeyword.class);
    }

    public Single<List<SearchKeyword>> getKeywordList(final String controlType) {
        return Single.create(new SingleOnSubscribe<List<SearchKeyword>>() {
            @Override
            public void subscribe(SingleEmitter<List<SearchKeyword>> emitter) throws Exception {
                if (TextUtils.isEmpty(controlType)) {
                    emitter.onSuccess(new ArrayList<SearchKeyword>());
                    return;
                }
                List<SearchKeyword> keywordList = LitePal.where("userName = ? AND serAddress = ? AND controlType = ?",
                        mUserName, mSerAddress, controlType).find(SearchKeyword.class);
                if (keywordList == null || keywordList.isEmpty()) {
                    GLog.e(TAG, "LocalDataBase don`t have SearchKeyword！");
                }
                emitter.onSuccess(keywordList);
            }
        });
    }


    /**
     * Moves the keyword to the newest position: an existing row with the same text is deleted and
     * a fresh row is saved, then the list for this account and controlType is capped at 20. Runs
     * on the io scheduler and returns at once.
     */
    @Override
    public void saveSearchKeyword(final String keyWord, final String controlType) {
        if (TextUtils.isEmpty(controlType) || TextUtils.isEmpty(keyWord)) {
            return;
        }
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                List<SearchKeyword> keywordList = LitePal.where("userName = ? AND serAddress = ? AND controlType = ? AND keyWord = ?",
                        mUserName, mSerAddress, controlType, keyWord).find(SearchKeyword.class);
                // The query already filters on keyWord, and the break stops after the first match,
                // so at most one old row is deleted.
                for (SearchKeyword keywordBean : keywordList) {
                    if (TextUtils.equals(keyWord, keywordBean.getKeyWord())) {
                        keywordBean.delete();
                        break;
                    }
                }
                SearchKeyword keywordBean = new SearchKeyword();
                keywordBean.setKeyWord(keyWord);
                keywordBean.setControlType(controlType);
                keywordBean.setSerAddress(mSerAddress);
                keywordBean.setUserName(mUserName);
                keywordBean.save();

                // 在保存新的搜索词之后，获取最新的列表，如果此时超过上限，直接删除最旧的记录
                List<SearchKeyword> allKeywords = LitePal.where("userName = ? AND serAddress = ? AND controlType = ?",
                        mUserName, mSerAddress, controlType).find(SearchKeyword.class);
                // Example: 21 keywords after the save gives 21 - 20 = 1, so index 0, the first row
                // in query order, is deleted. delete() does not shrink the list, so the loop bound
                // stays fixed.
                if (allKeywords.size() > 20) {
                    for (int i = 0; i < allKeywords.size() - 20; i++) {
                        allKeywords.get(i).delete();
                    }
                }
                emitter.onComplete();
            }
        })
        .subscribeOn(Schedulers.io())
        .subscribe();
    }


    @Override
    public void clearSearchKeywords(final String controlType) {
        if (TextUtils.isEmpty(controlType)) {
            return;
        }
        // Deletes all keywords for this account and controlType in one statement on the io
        // scheduler.
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                LitePal.deleteAll(SearchKeyword.class,
                        "userName = ? AND serAddress = ? AND controlType = ?", mUserName, mSerAddress, controlType);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).subscribe();

    }
    // ---------------------------------搜索-----end------------------------------------------------------------

    @Override
    public void swapResources(ResourceBean playingResource, ResourceBean candidateResource, String controlType) {
        // Swaps the data of two favourite rows so that their positions trade places: the row found
        // for playingResource takes candidateResource's fields and the other way round, and both
        // are moved to the root folder. Only the first favourite row per indexCode is used, and if
        // either resource has none, nothing changes. Account fields, controlType, collectType and
        // RecentThumbPath keep their old values in each row.
        if (playingResource == null || candidateResource == null || TextUtils.isEmpty(controlType)) {
            return;
        }

        // Type 0 with an indexCode matches that resource in any folder.
        List<LocalResource> playingRows = new ArrayList<>(findAllLocalResource(0, controlType, playingResource.getIndexCode()));
        List<LocalResource> candidateRows = new ArrayList<>(findAllLocalResource(0, controlType, candidateResource.getIndexCode()));
        if (playingRows.isEmpty() || candidateRows.isEmpty()) {
            return;
        }
        LocalResource playingRow = playingRows.get(0);
        LocalResource candidateRow = candidateRows.get(0);
        // The field copy follows covertResourceToLocal, including DeviceIndexCode taking the
        // bean's parentIndexCode.
        playingRow.setIndexCode(candidateResource.getIndexCode());
        playingRow.setName(candidateResource.getName());
        playingRow.setParentIndexCode("root_collect_parent");
        playingRow.setResourceType(candidateResource.getResourceType());
        playingRow.setCameraRelateTalk(candidateResource.getCameraRelateTalk());
        playingRow.setCameraRelateIoin(candidateResource.getCameraRelateIoin());
        playingRow.setCameraRelateIoOut(candidateResource.getCameraRelateIoOut());
        playingRow.setDecodeTag(candidateResource.getDecodeTag());
        playingRow.setAltitude(candidateResource.getAltitude());
        playingRow.setLatitude(candidateResource.getLatitude());
        playingRow.setLongtitude(candidateResource.getLongtitude());
        playingRow.setCameraType(candidateResource.getCameraType());
        playingRow.setChannelNo(candidateResource.getChannelNo());
        playingRow.setCreateTime(candidateResource.getCreateTime());
        playingRow.setDataVersion(candidateResource.getDataVersion());
        playingRow.setDescription(candidateResource.getDescription());
        playingRow.setInstallLocation(candidateResource.getInstallLocation());
        playingRow.setOnlineStatus(candidateResource.getOnlineStatus());
        playingRow.setExternalIndexCode(candidateResource.getExternalIndexCode());
        playingRow.setTransType(candidateResource.getTransType());
        playingRow.setUuid(candidateResource.getUuid());
        playingRow.setUpdateTime(candidateResource.getUpdateTime());
        playingRow.setStatus(candidateResource.getStatus());
        playingRow.setRegionPath(candidateResource.getRegionPath());
        playingRow.setRegionIndexCode(candidateResource.getRegionIndexCode());
        playingRow.setPathName(candidateResource.getPathName());
        playingRow.setIsCascade(candidateResource.getIsCascade());
        playingRow.setCapability(candidateResource.getCapability());
        playingRow.setRecLocations(candidateResource.getRecLocations());
        playingRow.setDeviceIndexCode(candidateResource.getParentIndexCode());
        // Both rows were loaded from the database, so save() updates them in place rather than
        // inserting.
        playingRow.save();

        candidateRow.setIndexCode(playingResource.getIndexCode());
        candidateRow.setName(playingResource.getName());
        candidateRow.setParentIndexCode("root_collect_parent");
        candidateRow.setResourceType(playingResource.getResourceType());
        candidateRow.setCameraRelateTalk(playingResource.getCameraRelateTalk());
        candidateRow.setCameraRelateIoin(playingResource.getCameraRelateIoin());
        candidateRow.setCameraRelateIoOut(playingResource.getCameraRelateIoOut());
        candidateRow.setDecodeTag(playingResource.getDecodeTag());
        candidateRow.setAltitude(playingResource.getAltitude());
        candidateRow.setLatitude(playingResource.getLatitude());
        candidateRow.setLongtitude(playingResource.getLongtitude());
        candidateRow.setCameraType(playingResource.getCameraType());
        candidateRow.setChannelNo(playingResource.getChannelNo());
        candidateRow.setCreateTime(playingResource.getCreateTime());
        candidateRow.setDataVersion(playingResource.getDataVersion());
        candidateRow.setDescription(playingResource.getDescription());
        candidateRow.setInstallLocation(playingResource.getInstallLocation());
        candidateRow.setOnlineStatus(playingResource.getOnlineStatus());
        candidateRow.setExternalIndexCode(playingResource.getExternalIndexCode());
        candidateRow.setTransType(playingResource.getTransType());
        candidateRow.setUuid(playingResource.getUuid());
        candidateRow.setUpdateTime(playingResource.getUpdateTime());
        candidateRow.setStatus(playingResource.getStatus());
        candidateRow.setRegionPath(playingResource.getRegionPath());
        candidateRow.setRegionIndexCode(playingResource.getRegionIndexCode());
        candidateRow.setPathName(playingResource.getPathName());
        candidateRow.setIsCascade(playingResource.getIsCascade());
        candidateRow.setCapability(playingResource.getCapability());
        candidateRow.setRecLocations(playingResource.getRecLocations());
        candidateRow.setDeviceIndexCode(playingResource.getParentIndexCode());
        candidateRow.save();
    }


    /**
     * Reverses covertResourceToLocal: the bean's parentIndexCode is restored from DeviceIndexCode,
     * because ParentIndexCode on LocalResource holds the favourite folder. Storage-only fields
     * such as localResourceType, controlType, collectType and the account fields are not carried
     * over.
     */
    public static ResourceBean convertLocalToResource(LocalResource localResource) {
        ResourceBean resourceBean = new ResourceBean();
        resourceBean.setRecentThumbPath(localResource.getRecentThumbPath());
        resourceBean.setIndexCode(localResource.getIndexCode());
        resourceBean.setName(localResource.getName());
        resourceBean.setParentIndexCode(localResource.getDeviceIndexCode());
        resourceBean.setResourceType(localResource.getResourceType());
        resourceBean.setCameraRelateTalk(localResource.getCameraRelateTalk());
        resourceBean.setCameraRelateIoin(localResource.getCameraRelateIoin());
        resourceBean.setCameraRelateIoOut(localResource.getCameraRelateIoOut());
        resourceBean.setDecodeTag(localResource.getDecodeTag());
        resourceBean.setAltitude(localResource.getAltitude());
        resourceBean.setLatitude(localResource.getLatitude());
        resourceBean.setLongtitude(localResource.getLongtitude());
        resourceBean.setCameraType(localResource.getCameraType());
        resourceBean.setChannelNo(localResource.getChannelNo());
        resourceBean.setCreateTime(localResource.getCreateTime());
        resourceBean.setDataVersion(localResource.getDataVersion());
        resourceBean.setDescription(localResource.getDescription());
        resourceBean.setInstallLocation(localResource.getInstallLocation());
        resourceBean.setOnlineStatus(localResource.getOnlineStatus());
        resourceBean.setExternalIndexCode(localResource.getExternalIndexCode());
        resourceBean.setTransType(localResource.getTransType());
        resourceBean.setUuid(localResource.getUuid());
        resourceBean.setUpdateTime(localResource.getUpdateTime());
        resourceBean.setStatus(localResource.getStatus());
        resourceBean.setRegionPath(localResource.getRegionPath());
        resourceBean.setRegionIndexCode(localResource.getRegionIndexCode());
        resourceBean.setPathName(localResource.getPathName());
        resourceBean.setIsCascade(localResource.getIsCascade());
        resourceBean.setCapability(localResource.getCapability());
        resourceBean.setRecLocations(localResource.getRecLocations());

        return resourceBean;
    }

    /**
     * 功能描述：ResourceBean 转化为 本地 LocalResource
     *
     * @param resourceBean 资源信息
     */
    @Override
    public LocalResource covertResourceToLocal(ResourceBean resourceBean, @LocalResourceType int localResourceType, String controlType) {
        // Returns null for a null bean. Writes the current account, the given type and controlType
        // onto the row. ParentIndexCode starts as the bean's own parent, and the favourite save
        // paths overwrite it with a folder code.
        if (resourceBean == null) {
            return null;
        }
        LocalResource localResource = new LocalResource();
        localResource.setSerAddress(mSerAddress);
        localResource.setUserName(mUserName);
        localResource.setLocalResourceType(localResourceType);
        localResource.setControlType(controlType);

        localResource.setRecentThumbPath(resourceBean.getRecentThumbPath());
        localResource.setIndexCode(resourceBean.getIndexCode());
        localResource.setName(resourceBean.getName());
        localResource.setParentIndexCode(resourceBean.getParentIndexCode());
        localResource.setResourceType(resourceBean.getResourceType());
        localResource.setCameraRelateTalk(resourceBean.getCameraRelateTalk());
        localResource.setCameraRelateIoin(resourceBean.getCameraRelateIoin());
        localResource.setCameraRelateIoOut(resourceBean.getCameraRelateIoOut());
        localResource.setDecodeTag(resourceBean.getDecodeTag());
        localResource.setAltitude(resourceBean.getAltitude());
        localResource.setLatitude(resourceBean.getLatitude());
        localResource.setLongtitude(resourceBean.getLongtitude());
        localResource.setCameraType(resourceBean.getCameraType());
        localResource.setChannelNo(resourceBean.getChannelNo());
        localResource.setCreateTime(resourceBean.getCreateTime());
        localResource.setDataVersion(resourceBean.getDataVersion());
        localResource.setDescription(resourceBean.getDescription());
        localResource.setInstallLocation(resourceBean.getInstallLocation());
        localResource.setOnlineStatus(resourceBean.getOnlineStatus());
        localResource.setExternalIndexCode(resourceBean.getExternalIndexCode());
        localResource.setTransType(resourceBean.getTransType());
        localResource.setUuid(resourceBean.getUuid());
        localResource.setUpdateTime(resourceBean.getUpdateTime());
        localResource.setStatus(resourceBean.getStatus());
        localResource.setRegionPath(resourceBean.getRegionPath());
        localResource.setRegionIndexCode(resourceBean.getRegionIndexCode());
        localResource.setPathName(resourceBean.getPathName());
        localResource.setIsCascade(resourceBean.getIsCascade());
        localResource.setCapability(resourceBean.getCapability());
        localResource.setRecLocations(resourceBean.getRecLocations());
        // DeviceIndexCode 保存资源原始的 parentIndexCode
        localResource.setDeviceIndexCode(resourceBean.getParentIndexCode());

        return localResource;
    }

    /**
     * 功能描述：查找本地资源并转化为外部需要的资源
     *
     * @param localResourceType 本地资源类型
     * @param controlType 资源所属的控制类型
     * @param indexCode  不为空时根据indexCode来查找对应的localResource
     */
    private synchronized List<ResourceBean> findAllResource(@LocalResourceType int localResourceType, String controlType, String indexCode) {
        // Synchronized like the other helpers keyed by localResourceType, so calls through one
        // instance do not interleave. A non-empty indexCode narrows the result to one resource; an
        // empty one lists every row of that type.
        List<LocalResource> localResources = findAllLocalResource(localResourceType, controlType, indexCode);
        List<ResourceBean> resources = new ArrayList<>();
        for (LocalResource resource :localResources) {
            resources.add(convertLocalToResource(resource));
        }
        return resources;
    }

    /**
     * 功能描述：删除本地缓存的资源
     *
     * @param localResourceType 本地资源类型
     * @param controlType  资源所属的控制类型
     * @param indexCode 不为空时， 根据indexCode来删除对应的localResource；为空时，controlType 和 localResourceType 作为条件删除对应的localResource
     */
    private synchronized void deleteAllResource(@LocalResourceType int localResourceType, String controlType, String indexCode) {
        // With an empty indexCode, every row of that type for the account and controlType is
        // removed. Memento reads and clearRecentResources use this to wipe their lists.
        if (TextUtils.isEmpty(indexCode)) {
            LitePal.deleteAll(LocalResource.class,
                    "localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ?",
                    String.valueOf(localResourceType), mUserName, mSerAddress, controlType);
        } else {
            LitePal.deleteAll(LocalResource.class,
                    "localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ? AND IndexCode = ?",
                    String.valueOf(localResourceType), mUserName, mSerAddress, controlType, indexCode);
        }
    }

    /**
     * The query has no ordering clause. saveRecentResource and getRecentResources drop rows from
     * the front of the order it returns.
     */
    private synchronized List<LocalResource> findAllLocalResource(@LocalResourceType int localResourceType, String controlType, String indexCode) {
        if (TextUtils.isEmpty(indexCode)) {
            return LitePal.where("localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ?",
                    String.valueOf(localResourceType), mUserName, mSerAddress, controlType).find(LocalResource.class);
        } else {
            return LitePal.where("localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ? AND IndexCode = ?",
                    String.valueOf(localResourceType), mUserName, mSerAddress, controlType, indexCode).find(LocalResource.class);
        }
    }

    /**
     * updateAll writes this instance's values to every row matching type, account, controlType and
     * indexCode; a null instance is ignored.
     */
    private synchronized void updateAllLocalResource(LocalResource localResource, @LocalResourceType int localResourceType, String controlType, String indexCode) {
        if (localResource == null) {
            return;
        }
        localResource.updateAll("localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ? AND IndexCode = ?",
                String.valueOf(localResourceType), mUserName, mSerAddress, controlType, indexCode);
    }

    /**
     * Four query shapes for collect rows. An empty indexCode drops the IndexCode filter and an
     * empty regionIndexCode drops the ParentIndexCode filter, so both empty lists every favourite
     * row.
     */
    private List<LocalResource> findCollectAllLocalResource(String controlType, String indexCode, String regionIndexCode) {
        if (TextUtils.isEmpty(indexCode)) {
            if (!TextUtils.isEmpty(regionIndexCode)) {
                return LitePal.where("localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ?" +
                                " AND ParentIndexCode = ?",
                        String.valueOf(0),
                        mUserName, mSerAddress, controlType, regionIndexCode).find(LocalResource.class);
            } else {
                return LitePal.where("localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ?",
                        String.valueOf(0),
                        mUserName, mSerAddress, controlType).find(LocalResource.class);
            }
        } else {
            if (!TextUtils.isEmpty(regionIndexCode)) {
                return LitePal.where("localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ? AND IndexCode = ?" +
                                " AND ParentIndexCode = ?",
                        String.valueOf(0),
                        mUserName, mSerAddress, controlType, indexCode, regionIndexCode).find(LocalResource.class);
            } else {
                return LitePal.where("localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ? AND IndexCode = ?",
                        String.valueOf(0),
                        mUserName, mSerAddress, controlType, indexCode).find(LocalResource.class);
            }
        }
    }

    /**
     * Uses the same four filters as findCollectAllLocalResource but deletes. An empty indexCode
     * removes every row in the folder, which deleteCollectRegion uses to empty a region. Both
     * empty removes all favourites for the account and controlType.
     */
    private void deleteCollectLocalResource(String controlType, String indexCode, String regionIndexCode) {
        if (TextUtils.isEmpty(indexCode)) {
            if (!TextUtils.isEmpty(regionIndexCode)) {
                LitePal.deleteAll(LocalResource.class, "localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ?" +
                                " AND ParentIndexCode = ?",
                        String.valueOf(0),
                        mUserName, mSerAddress, controlType, regionIndexCode);
            } else {
                LitePal.deleteAll(LocalResource.class, "localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ?",
                        String.valueOf(0),
                        mUserName, mSerAddress, controlType);
            }
        } else {
            if (!TextUtils.isEmpty(regionIndexCode)) {
                LitePal.deleteAll(LocalResource.class, "localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ? AND IndexCode = ?" +
                                " AND ParentIndexCode = ?",
                        String.valueOf(0),
                        mUserName, mSerAddress, controlType, indexCode, regionIndexCode);
            } else {
                LitePal.deleteAll(LocalResource.class, "localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ? AND IndexCode = ?",
                        String.valueOf(0),
                        mUserName, mSerAddress, controlType, indexCode);
            }
        }
    }

    /**
     * @param regionIndexCode 所在区域的 regionIndexCode，为空时使用根目录 root_collect_parent
     * @param collectType     收藏的类型，-1 表示不区分类型
     * @param controlType     资源所属的控制类型
     * @param pagerNum        页码，不分页时为偏移量
     * @param perPager        每页数量
     * @param isPaged         是否需要进行分页
     * @return 查询结果，页码超出范围时返回 null
     */
    private List<LocalResource> findAllCollectResource(String regionIndexCode, int collectType, String controlType, int pagerNum, int perPager, boolean isPaged) {
        // An empty code means the root folder.
        if (TextUtils.isEmpty(regionIndexCode)) {
            regionIndexCode = "root_collect_parent";
        }

        if (pagerNum < 0) {
            pagerNum = 0;
        }
        int startPager = pagerNum;
        // A negative page size falls back to the favourite cap.
        if (perPager < 0) {
            perPager = supportMaxCollectResourceNum;
        }
        String conditional = "localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ? AND ParentIndexCode = ?";
        int totalNum;
        // collectType -1 drops the collectType filter. Otherwise conditional is replaced so the
        // page query below uses the same filter as the count.
        if (collectType == -1) {
            totalNum = LitePal.where(conditional,
                    String.valueOf(0),
                    mUserName, mSerAddress, controlType, regionIndexCode)
                    .count(LocalResource.class);
        } else {
            conditional = "localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ? AND ParentIndexCode = ?" + " AND collectType = ? ";
            totalNum = LitePal.where(conditional,
                    String.valueOf(0),
                    mUserName, mSerAddress, controlType, regionIndexCode,
                    String.valueOf(collectType)).count(LocalResource.class);
        }
        // Without paging residueNum stays 0, so the offset is pagerNum * perPager and pagerNum
        // works as a plain row-block index.
        int residueNum = 0;

        //计算下偏移量
        if (isPaged) {
            // Pages are cut from the end of query order. Example: 25 rows, perPager 10. pagerNum 0
            // gives startPager 1 and residue 5, offset 15, rows 15 to 24; pagerNum 1 gives offset
            // 5, rows 5 to 14; pagerNum 2 gives startPager -1, so the limit becomes the 5 leftover
            // rows from offset 0; pagerNum 3 gives -2 and returns null.
            startPager = (totalNum / perPager) - 1 - pagerNum;
            residueNum = totalNum % perPager;
            if (startPager < 0 && startPager >= -1) {
                perPager = residueNum;
                startPager = 0;
                residueNum = 0;
            } else if (startPager < -1) {
                return null;
            }
        }

        if (collectType == -1) {
            return LitePal.where(conditional,
                    String.valueOf(0),
                    mUserName, mSerAddress, controlType, regionIndexCode)
                    .offset(startPager * perPager + residueNum)
                    .limit(perPager)
                    .find(LocalResource.class);
        } else {
            return LitePal.where(conditional,
                    String.valueOf(0),
                    mUserName, mSerAddress, controlType, regionIndexCode,
                    String.valueOf(collectType))
                    .offset(startPager * perPager + residueNum)
                    .limit(perPager)
                    .find(LocalResource.class);
        }

    }

    /**
     * 获取收藏界面所需收藏的区域列表
     * @param controlType 资源所属的控制类型
     * @param pagerNum 页码
     * @param perPager 每页数量
     */
    private List<LocalResource> findAllCollectRegions(String controlType, int pagerNum, int perPager) {
        // Uses the same paging as findAllCollectResource over folder rows (collectType 1) under
        // any parent. Example: 3 folders with perPager 16 give startPager -1 for page 0, so all 3
        // rows are read from offset 0; page 1 gives -2 and returns null.
        int startPager;
        if (pagerNum < 0) {
            pagerNum = 0;
        }
        if (perPager < 0) {
            perPager = supportMaxCollectResourceNum;
        }
        int totalNum = LitePal.where("localResourceType = ? AND userName = ? " +
                        "AND serAddress = ? AND controlType = ?  " +
                        "AND collectType = ? ",
                String.valueOf(0),
                mUserName, mSerAddress, controlType, String.valueOf(1))
                .count(LocalResource.class);
        int residueNum = 0;
        startPager = (totalNum / perPager) - 1 - pagerNum;
        residueNum = totalNum % perPager;
        if (startPager < 0 && startPager >= -1) {
            perPager = residueNum;
            startPager = 0;
            residueNum = 0;
        } else if (startPager < -1) {
            return null;
        }

        return LitePal.where("localResourceType = ? AND userName = ? " +
                        "AND serAddress = ? AND controlType = ?  " +
                        "AND collectType = ? ",
                String.valueOf(0),
                mUserName, mSerAddress, controlType, String.valueOf(1))
                .offset(startPager * perPager + residueNum)
                .limit(perPager)
                .find(LocalResource.class);
    }

    /**
     * 检查是否已经收藏了区域
     * @param controlType 资源所属的控制类型
     * @param name 区域名称
     * @return 名称匹配的收藏记录
     */
    private List<LocalResource> findAllCollectRegions(String controlType, String name) {
        // Matches by Name across all favourite rows, resources included; isCollectedRegion then
        // keeps only rows with collectType 1.
        return LitePal.where("localResourceType = ? AND userName = ? " +
                        "AND serAddress = ? AND controlType = ? " +
                        "AND Name = ? ",
                String.valueOf(0),
                mUserName, mSerAddress, controlType, name).find(LocalResource.class);
    }
}
