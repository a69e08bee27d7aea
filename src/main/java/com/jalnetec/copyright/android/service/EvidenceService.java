package com.jalnetec.copyright.android.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The user-scoped routes (userWebEvidence, issueEvidence) mirror the organisation routes
 * (orgWebEvidence, orgIssueEvidence) path for path. queryWebObtain is the only method here with no
 * body, while its organisation counterpart queryOrgWebObtain takes one. Moving a caller from the
 * user side to the organisation side can therefore change the arguments it must supply, not just
 * the method name.
 */
public interface EvidenceService {
    //公证对应的api接口
    //申请存证办理函
    @POST("projectEvidence/userWebEvidence/applyStoreLetter")
    Call<ResponseBody> applyStoreLetter(@Body RequestBody body);
    //获取存证办理函
    @POST("projectEvidence/userWebEvidence/getStoreLetter")
    Call<ResponseBody> getStoreLetter(@Body RequestBody body);
    //云取证
    @POST("projectEvidence/userWebEvidence/screenshot")
    Call<ResponseBody> putWebEvidence(@Body RequestBody body);
    //获取待公证云取证
    @POST("projectEvidence/userWebEvidence/screenshotUndone")
    Call<ResponseBody> queryWebObtain();
    //分页列表
    @POST("projectEvidence/userWebEvidence/list")
    Call<ResponseBody> getWebEvidenceList(@Body RequestBody body);
    //根据id获取存证，云取证具体内容
    @POST("projectEvidence/userWebEvidence/detail")
    Call<ResponseBody> getWebEvidenceById(@Body RequestBody body);
    //根据任务查询结果
    @POST("projectEvidence/webEvidence/status")
    Call<ResponseBody> queryWebEvidenceStatus(@Body RequestBody body);

    //存证
    //保存OSS存证文件inf信息
    @POST("projectEvidence/evidence/saveOrUpdate")
    Call<ResponseBody> saveEvidence(@Body RequestBody body);

    /**
     * Lists records under the projectEvidence/evidence route shared with saveEvidence and
     * putEvidence. Any paging or filter fields must go inside the caller's body, because the
     * method has no other parameters.
     */
    @POST("projectEvidence/evidence/list")
    Call<ResponseBody> getCREvidenceList(@Body RequestBody body);
    //手动存证
    @POST("projectEvidence/evidence/putEvidence")
    Call<ResponseBody> putEvidence(@Body RequestBody requestBody);
    //获取存证证书文件
    @POST("projectEvidence/evidence/image")
    Call<ResponseBody> getEvidenceCA(@Body RequestBody requestBody);
    //上传存证文件
    @POST("projectEvidence/evidence/putEvidenceFiles")
    Call<ResponseBody> putEvidenceFiles(@Body RequestBody requestBody);
    //根据id获取证书详情
    @POST("projectEvidence/evidence/details")
    Call<ResponseBody> getEvidenceDetail(@Body RequestBody body);
    //申请时间戳
    @POST("projectEvidence/ts/applyTs")
    Call<ResponseBody> getEvidenceTs(@Body RequestBody body);

    //申请存证办理函
    @POST("projectEvidence/orgWebEvidence/applyStoreLetter")
    Call<ResponseBody> applyOrgStoreLetter(@Body RequestBody body);
    //获取存证办理函
    @POST("projectEvidence/orgWebEvidence/getStoreLetter")
    Call<ResponseBody> getOrgStoreLetter(@Body RequestBody body);
    //云取证
    @POST("projectEvidence/orgWebEvidence/screenshot")
    Call<ResponseBody> putOrgWebEvidence(@Body RequestBody body);
    //获取待公证云取证
    @POST("projectEvidence/orgWebEvidence/screenshotUndone")
    Call<ResponseBody> queryOrgWebObtain(@Body RequestBody body);
    //分页列表
    @POST("projectEvidence/orgWebEvidence/list")
    Call<ResponseBody> getOrgWebEvidenceList(@Body RequestBody body);
    //根据id获取存证，云取证具体内容
    @POST("projectEvidence/orgWebEvidence/detail")
    Call<ResponseBody> getOrgWebEvidenceById(@Body RequestBody body);

    // 版权公示
    //版权公示列表
    @POST("projectEvidence/issueEvidence/list")
    Call<ResponseBody> getPublicEvidenceList(@Body RequestBody body);
    //新增版权公示
    @POST("projectEvidence/issueEvidence/issue")
    Call<ResponseBody> putIssue(@Body RequestBody body);
    //根据id获取版权公示详情
    @POST("projectEvidence/issueEvidence/detail")
    Call<ResponseBody> getPublicEvidenceById(@Body RequestBody body);

    // 组织版权公示
    //版权公示列表
    @POST("projectEvidence/orgIssueEvidence/list")
    Call<ResponseBody> getOrgPublicEvidenceList(@Body RequestBody body);
    //新增版权公示
    @POST("projectEvidence/orgIssueEvidence/issue")
    Call<ResponseBody> putOrgIssue(@Body RequestBody body);
    //根据id获取版权公示详情
    @POST("projectEvidence/orgIssueEvidence/detail")
    Call<ResponseBody> getOrgPublicEvidenceById(@Body RequestBody body);

    // 组织存证
    @POST("projectEvidence/orgEvidence/clientPutEvidence")
    Call<ResponseBody> putOrgEvidence(@Body RequestBody body);
}
