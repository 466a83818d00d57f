/*
 * Declares the server endpoints as a Retrofit interface for RxJava 1; each method returns an
 * Observable that performs the HTTP request when subscribed. Every endpoint uses the path
 * WebJson.aspx, with the book query value selecting the operation. Other arguments travel as query
 * parameters, even for POST. Replies are parsed by Gson, mostly into a list of string-keyed maps
 * that callers read from element 0; getRepairTypes alone maps to TypeBean. Gson turns JSON numbers
 * inside such maps into Double, so concatenating one into a string gives a form such as "5.0".
 */
package bike.johnson.com.bike.network;

import bike.johnson.com.bike.Beans.TypeBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 定义API接口
 */

public interface ApiService {

    /**
     * Parsed into TypeBean objects instead of raw maps, so the reply field names must match that
     * bean.
     */
    @POST("WebJson.aspx?book=GetRepairtype")
    Observable<List<TypeBean>> getRepairTypes();

    /**
     * page comes before userid here, while getMyScore and getMyMessages take userid first. Callers
     * must follow each signature, since both arguments are easy to swap.
     */
    @POST("WebJson.aspx?book=GetMyTrip")
    Observable<List<Map<String, Object>>> getMyTrips(@Query("page") int page, @Query("userid") String userId);

    @POST("WebJson.aspx?book=MessageSingle")
    Observable<List<Map<String, Object>>> getMessage(@Query("id") String id);

    @POST("WebJson.aspx?book=GetMyScore")
    Observable<List<Map<String, Object>>> getMyScore(@Query("userid") String userId, @Query("page") int page);

    /**
     * Username and password are placed in the query string of the URL, not in a request body.
     */
    @POST("WebJson.aspx?book=Login")
    Observable<List<Map<String, Object>>> login(@Query("Username") String username, @Query("Password") String pass);

    /**
     * The value argument is sent under the Code key, with Type, Code and Userid spelled with
     * capitals as written.
     */
    @POST("WebJson.aspx?book=UpdateMemberSingle")
    Observable<List<Map<String, Object>>> updateMemberSingle(@Query("Type") String type, @Query("Code") String value, @Query("Userid") String userId);

    /**
     * The only form-encoded call: its four fields travel in the request body, so a long img string
     * is not placed in the URL.
     */
    @FormUrlEncoded
    @POST("WebJson.aspx?book=upimages")
    Observable<List<Map<String, Object>>> uploadImages(@Field("code") String img, @Field("Userid") String userId,
                                                @Field("Commentid") String commentId, @Field("Type") String type);

    @POST("WebJson.aspx?book=Updatebalance")
    Observable<List<Map<String, Object>>> updateBalanceRecord(@Query("useraccount") String userAccount, @Query("accountname") String accountName,
                                                       @Query("userid") String userId, @Query("balance") String balance, @Query("wsid") String wsid);

    /**
     * Moneys, Tripid and the rest keep the key spelling shown; every value is a String, including
     * mileage.
     */
    @POST("WebJson.aspx?book=DoneTrip")
    Observable<List<Map<String, Object>>> finishTrip(@Query("Moneys") String money, @Query("payway") String payway, @Query("Tripid") String tripId,
                                              @Query("state") String state, @Query("mileage") String mileage, @Query("userid") String userId);

    /**
     * Seven parameters in fixed order; insertWalletRecord's callers must pass paytime, type,
     * comment and useraccount in exactly this sequence.
     */
    @POST("WebJson.aspx?book=Insertw_s")
    Observable<List<Map<String, Object>>> insertWalletRecord(@Query("moneys") String moneys, @Query("userid") String userId,
                                                      @Query("payway") String payway, @Query("paytime") String payTime,
                                                      @Query("type") String type, @Query("comment") String comment,
                                                      @Query("useraccount") String userAccount);

    /**
     * lat is sent as coordinateX and lng as coordinateY, the same mapping updateTrip uses.
     */
    @POST("WebJson.aspx?book=InsertTrip_detail")
    Observable<List<Map<String, Object>>> insertTripDetail(@Query("userid") String userId, @Query("Tripid") String tripId,
                                                    @Query("coordinateX") String lat, @Query("coordinateY") String lng,
                                                    @Query("state") String state, @Query("Province") String province,
                                                    @Query("City") String city, @Query("Region") String region);

    /**
     * Nine string parameters; the coordinate pair comes first and userid last.
     */
    @POST("WebJson.aspx?book=UpdateTrip")
    Observable<List<Map<String, Object>>> updateTrip(@Query("coordinateX") String lat, @Query("coordinateY") String lng,
                                              @Query("endname") String endName, @Query("bicyclecode") String bicycleCode,
                                              @Query("power") String power, @Query("Tripid") String tripId,
                                              @Query("state") String state, @Query("mileage") String mileage,
                                              @Query("userid") String userId);

    @POST("WebJson.aspx?book=GetForumBoard")
    Observable<List<Map<String, Object>>> getForumBoard();

    @POST("WebJson.aspx?book=GetMywallet")
    Observable<List<Map<String, Object>>> getWallet(@Query("page") int page, @Query("userid") String userId);

    /**
     * Takes only the entry id; ForumActionPresenter.deleteForum is the caller.
     */
    @POST("WebJson.aspx?book=DeleteForum")
    Observable<List<Map<String, Object>>> deleteForum(@Query("id") String id);

    @POST("WebJson.aspx?book=GetMyMessage")
    Observable<List<Map<String, Object>>> getMyMessages(@Query("userid") String userId, @Query("page") int page);

    @POST("WebJson.aspx?book=GetMyTrip_detail")
    Observable<List<Map<String, Object>>> getTripDetail(@Query("Tripid") String tripId, @Query("userid") String userId);

    /**
     * All three values go in the query, with Isu keeping its capitalised key.
     */
    @POST("WebJson.aspx?book=GetForum")
    Observable<List<Map<String, Object>>> getForums(@Query("type") String type, @Query("userid") String userId, @Query("Isu") String isu);

    @POST("WebJson.aspx?book=InsertRepair")
    Observable<List<Map<String, Object>>> insertRepair(@Query("type") String type, @Query("Contents") String contents,
                                                @Query("userid") String userId, @Query("bicyclecode") String bicycleCode);

    /**
     * The Java parameter itemId is sent under the key itmid, and isf keeps its name as written.
     */
    @POST("WebJson.aspx?book=InsertForum_detail")
    Observable<List<Map<String, Object>>> insertForumDetail(@Query("forumid") String id, @Query("userid") String userId,
                                                     @Query("itmid") String itemId, @Query("isf") String isf,
                                                     @Query("contents") String contents);


    /**
     * Start and end positions each travel as one string here, unlike insertTripDetail, which sends
     * separate coordinate values.
     */
    @POST("WebJson.aspx?book=InsertTrip")
    Observable<List<Map<String, Object>>> insertTrip(@Query("userid") String userId, @Query("bicyclecode") String bicycleCode,
                                              @Query("fromcoordinate") String fromCoordinate, @Query("endcoordinate") String endCoordinate,
                                              @Query("fromname") String fromName, @Query("power") String power, @Query("Moneys") String money);

    @POST("WebJson.aspx?book=GetBicycle")
    Observable<List<Map<String, Object>>> getBicycles();

    @POST("WebJson.aspx?book=GetMyforumre")
    Observable<List<Map<String, Object>>> getMyForumReplies(@Query("page") int page, @Query("userid") String userId);

    @POST("WebJson.aspx?book=Getnews")
    Observable<List<Map<String, Object>>> getNews(@Query("type") String type);

    /**
     * Takes only the user id and wsid; WalletPresenter.saveBalance pairs it with
     * updateBalanceRecord and waits for both to succeed.
     */
    @POST("WebJson.aspx?book=Updatew_s")
    Observable<List<Map<String, Object>>> updateWalletSetting(@Query("userid") String userId, @Query("wsid") String wsid);

    @POST("WebJson.aspx?book=InsertForum")
    Observable<List<Map<String, Object>>> insertForum(@Query("type") String type, @Query("contents") String contents, @Query("userid") String userId);

    @POST("WebJson.aspx?book=InsertUnlock")
    Observable<List<Map<String, Object>>> insertUnlock(@Query("type") String type, @Query("contents") String contents,
                                                @Query("userid") String userId, @Query("bicyclecode") String bicycleCode);

    /**
     * A GET with no parameters; WalletPresenter.loadBalance reads moneys from its first map.
     */
    @GET("WebJson.aspx?book=Getdeposit ")
    Observable<List<Map<String, Object>>> getDeposit();

    @POST("WebJson.aspx?book=GetforumreForme")
    Observable<List<Map<String, Object>>> getForumRepliesForMe(@Query("page") int page, @Query("userid") String userId);

    @POST("WebJson.aspx?book=GetForumSingle")
    Observable<List<Map<String, Object>>> getForumSingle(@Query("id") String id, @Query("userid") String userId);

    @GET("WebJson.aspx?book=Getimage ")
    Observable<List<Map<String, Object>>> getImage();

    /**
     * The item id is sent under the key contactid; both like presenters call this.
     */
    @POST("WebJson.aspx?book=InsertFabulous")
    Observable<List<Map<String, Object>>> insertFabulous(@Query("userid") String userId, @Query("contactid") String contactId);

    /**
     * Sends the user id and comment id as query parameters.
     */
    @POST("WebJson.aspx?book=upforumflag")
    Observable<List<Map<String, Object>>> updateForumFlag(@Query("userid") String userId, @Query("commentid") String commentId);

    /**
     * The phone number and code are sent together as query parameters.
     */
    @POST("WebJson.aspx?book=Sendsms")
    Observable<List<Map<String, Object>>> sendSms(@Query("tel") String tel, @Query("code") String code);

    /**
     * Takes only the ID number; no user id is sent with it.
     */
    @POST("WebJson.aspx?book=BindCard")
    Observable<List<Map<String, Object>>> bindCard(@Query("IDNo") String idNo);

}
