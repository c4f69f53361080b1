/*
 * Retrofit interface for the server endpoints. Every path starts with app, device and language
 * segments and then a token, which comes either right after the language (content queries) or
 * under users/{token} (per-user actions). Each method returns a Call that does nothing until the
 * caller runs execute or enqueue. @Path values are URL-encoded into their segments, and a null
 * path value makes Retrofit throw when the call is created. @Query values become parameters, and
 * @Body payloads are serialised by the converters set up in MiniBooksApi.
 */
package br.com.gardelin.authenticated.api;

import br.com.gardelin.data.model.HistoricConsumePayload;
import br.com.gardelin.initializer.sync.payload.receive.BooleanResponsePayload;
import br.com.gardelin.initializer.sync.payload.receive.ContactUsResponsePayload;
import br.com.gardelin.initializer.sync.payload.receive.ContentDetailsPayload;
import br.com.gardelin.initializer.sync.payload.receive.ContentsDetailsPayload;
import br.com.gardelin.initializer.sync.payload.receive.FreeItemFilterResponsePayload;
import br.com.gardelin.initializer.sync.payload.receive.PushPayload;
import br.com.gardelin.initializer.sync.payload.receive.ScheduledContentsFilterResponsePayload;
import br.com.gardelin.initializer.sync.payload.receive.UploadImageResponsePayload;
import br.com.gardelin.initializer.sync.payload.receive.UserCategoryListResponsePayload;
import br.com.gardelin.initializer.sync.payload.receive.UserCategorySaveResponsePayload;
import br.com.gardelin.initializer.sync.payload.receive.UserContentListResponsePayload;
import br.com.gardelin.initializer.sync.payload.send.ContactUsPayload;
import br.com.gardelin.initializer.sync.payload.send.ScheduledContentListPayload;
import br.com.gardelin.initializer.sync.payload.send.SearchQueryPayload;
import br.com.gardelin.initializer.sync.payload.send.UserCategoryListSavePayload;
import br.com.gardelin.initializer.sync.payload.send.UserContentListPayload;
import br.com.gardelin.initializer.sync.payload.send.UserContentListSearchPayload;
import br.com.gardelin.initializer.sync.payload.send.UserSessionPayload;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MiniBooksServices {

    /**
     * Fetches the details of one content item whose int id goes straight into the path.
     */
    @GET("{app}/{device}/{lang}/{token}/contents/{contentId}/details")
    Call<ContentDetailsPayload>
    getContentDetails(@Path("app") String app,
                      @Path("device") String device,
                      @Path("lang") String lang,
                      @Path("token") String token,
                      @Path("contentId") int contentId);

    /**
     * Page, sort and type go out as query parameters, and the type is sent under the name
     * idTaskType; for example category 12 on page 2 requests
     * .../contents/12?page=2&sort=...&idTaskType=....
     */
    @GET("{app}/{device}/{lang}/{token}/contents/{categoryId}")
    Call<ContentsDetailsPayload>
    getContentDetailsFromCategory(@Path("app") String app,
                                  @Path("device") String device,
                                  @Path("lang") String lang,
                                  @Path("token") String token,
                                  @Path("categoryId") int categoryId,
                                  @Query("page") int page,
                                  @Query("sort") int sort,
                                  @Query("idTaskType") int typeId);

    /**
     * Loads a whole section in one response; no paging parameters are sent.
     */
    @GET("{app}/{device}/{lang}/{token}/contents/section/{sectionId}")
    Call<ContentsDetailsPayload>
    getContentDetailsFromSection(@Path("app") String app,
                                 @Path("device") String device,
                                 @Path("lang") String lang,
                                 @Path("token") String token,
                                 @Path("sectionId") int sectionId);


    /**
     * The filter rule is a single path segment, and Retrofit encodes its characters, so a slash in
     * it becomes %2F and does not create a new segment.
     */
    @GET("{app}/{device}/{lang}/{token}/contents/filter/{filterRule}")
    Call<ContentsDetailsPayload>
    getContentDetailsFromFilter(@Path("app") String app,
                                @Path("device") String device,
                                @Path("lang") String lang,
                                @Path("token") String token,
                                @Path("filterRule") String filterRule);

    /**
     * The search terms travel as a JSON body in a POST, and the trailing slash is part of the
     * requested path.
     */
    @POST("{app}/{device}/{lang}/{token}/contents/search/")
    Call<ContentsDetailsPayload>
    getContentDetailsFromSearch(@Path("app") String app,
                                @Path("device") String device,
                                @Path("lang") String lang,
                                @Path("token") String token,
                                @Body SearchQueryPayload payload);

    /**
     * months is a boxed Integer, so passing null leaves the months parameter out of the URL
     * entirely.
     */
    @GET("{app}/{device}/{lang}/users/{token}/progress/summary")
    Call<HistoricConsumePayload>
    getHistoricConsumeByTime(@Path("app") String app,
                             @Path("device") String device,
                             @Path("lang") String lang,
                             @Path("token") String token,
                             @Query("months") Integer months);


    /**
     * The filter for scheduled content is sent as a JSON body, which is why this load uses POST.
     */
    @POST("{app}/{device}/{lang}/users/{token}/contents/scheduled/load/")
    Call<ScheduledContentsFilterResponsePayload>
    getScheduledContentList(@Path("app") String app,
                            @Path("device") String device,
                            @Path("lang") String lang,
                            @Path("token") String token,
                            @Body ScheduledContentListPayload listPayload);


    /**
     * Sends the user's chosen categories as a JSON body and gets back a save result payload.
     */
    @POST("{app}/{device}/{lang}/users/{token}/contents/scheduled/categories/save")
    Call<UserCategorySaveResponsePayload>
    saveUserCategoryList(@Path("app") String app,
                         @Path("device") String device,
                         @Path("lang") String lang,
                         @Path("token") String token,
                         @Body UserCategoryListSavePayload listPayload);

    /**
     * This method and the next share the same endpoint and differ only in their body type; Java
     * picks the overload from the payload's static type, and Gson serialises the fields of that
     * type.
     */
    @POST("{app}/{device}/{lang}/users/{token}/progress/load/")
    Call<UserContentListResponsePayload>
    getContentList(@Path("app") String app,
                   @Path("device") String device,
                   @Path("lang") String lang,
                   @Path("token") String token,
                   @Body UserContentListPayload listPayload);


    @POST("{app}/{device}/{lang}/users/{token}/progress/load/")
    Call<UserContentListResponsePayload>
    getContentList(
            @Path("app") String app,
            @Path("device") String device,
            @Path("lang") String lang,
            @Path("token") String token,
            @Body UserContentListSearchPayload listPayload);


    /**
     * groupId is a String path segment, unlike the int ids used by the content endpoints.
     */
    @GET("{app}/{device}/{lang}/users/{token}/contents/scheduled/{groupId}/categories")
    Call<UserCategoryListResponsePayload>
    getUserCategoryList(@Path("app") String app,
                        @Path("device") String device,
                        @Path("lang") String lang,
                        @Path("token") String token,
                        @Path("groupId") String groupId);


    /**
     * page and order are ints, so they are always sent; search is a String and is left out of the
     * URL when null, and the sort value goes out under the name order.
     */
    @GET("{app}/{device}/{lang}/users/{token}/contents/free/{section}/load")
    Call<FreeItemFilterResponsePayload>
    getFreeItemList(@Path("app") String app,
                    @Path("device") String device,
                    @Path("lang") String lang,
                    @Path("token") String token,
                    @Path("section") int section,
                    @Query("page") int page,
                    @Query("search") String search,
                    @Query("order") int orderBy);


    /**
     * Sends the session payload as the body of the logout request; the token in the path
     * identifies the user.
     */
    @POST("{app}/{device}/{lang}/users/{token}/logout")
    Call<BooleanResponsePayload>
    logout(@Path("app") String app,
           @Path("device") String device,
           @Path("lang") String lang,
           @Path("token") String token,
           @Body UserSessionPayload payload);


    /**
     * Posts the contact message as a JSON body and returns the server's contact response payload.
     */
    @POST("{app}/{device}/{lang}/users/{token}/contact/send")
    Call<ContactUsResponsePayload>
    contactUs(@Path("app") String app,
              @Path("device") String device,
              @Path("lang") String lang,
              @Path("token") String token,
              @Body ContactUsPayload contactUsPayload);


    /**
     * Sends a DELETE with no body, so the user is identified only by the token in the path.
     */
    @DELETE("{app}/{device}/{lang}/users/{token}/delete")
    Call<BooleanResponsePayload>
    deleteUserData(@Path("app") String app,
                   @Path("device") String device,
                   @Path("lang") String lang,
                   @Path("token") String token);

    @Multipart
    @POST("{app}/{device}/{lang}/users/{token}/profileimg/upload")
    Call<UploadImageResponsePayload> saveUserProfilePicture(@Path("app") String app,
                                                            @Path("device") String device,
                                                            @Path("lang") String lang,
                                                            @Path("token") String token,
                                                            @Part MultipartBody.Part image);

    /**
     * Marks one push as read with a GET that has no body; pushId is a String path segment.
     */
    @GET("{app}/{device}/{lang}/users/{token}/push/{pushId}/markasread")

    Call<PushPayload> setPushMarkAsRead(@Path("app") String app,
                                        @Path("device") String device,
                                        @Path("lang") String lang,
                                        @Path("token") String token,
                                        @Path("pushId") String pushId);
}
