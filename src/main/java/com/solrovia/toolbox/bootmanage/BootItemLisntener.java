package com.solrovia.toolbox.bootmanage;

/**
 * Receives scan results and state-change outcomes from BootItemManager in this package.
 */
public interface BootItemLisntener {
	
    /**
     * <p>onScannedStartupItem.</p>
     * @param info 扫描到的开机启动app的信息
     * @param progress 表示目前进度
     */
    public void onScannedStartupItem(BootItemInfo info, int progress);

    /**
     * <p>onChangedStartupItem.</p>
     * @param info 更改状态成功的的app的信息
     */
    public void onChangedStartupItem(BootItemInfo info);

    /**
     * <p>onChangedStartupItemFail.</p>
     * @param info 更改状态失败的的app的信息
     */
    public void onChangedStartupItemFail(BootItemInfo info);
}
