/*
 * Retrofit endpoints for farmer data, each taking its full URL and Authorization header value from
 * the caller. Every result arrives as an Observable of the raw Response, so callers can check the
 * status before reading the body.
 */
package org.fendatra.hakiki.api

import org.fendatra.hakiki.model.Farmer
import org.fendatra.hakiki.model.FarmerApiResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url
import rx.Observable

interface FarmerApi {

    @GET
    fun getFarmers(
        @Url url: String,
        @Query("page") page: Int = 1,
        @Query("country") country: String,
        @Header("Authorization") authorization: String
    ): Observable<Response<FarmerApiResponse>>

    /**
     * Sends the whole list in one request body and expects a list of farmers back.
     */
    @PUT
    fun updateFarmers(
        @Url url: String,
        @Body farmers: ArrayList<Farmer>,
        @Header("Authorization") authorization: String
    ): Observable<Response<ArrayList<Farmer>>>

    /**
     * Matches getFarmers plus a start_date filter; page defaults to 1, so later pages must be
     * passed explicitly.
     */
    @GET
    fun getUpdatedFarmers(
        @Url url: String,
        @Query("page") page: Int = 1,
        @Query("country") country: String,
        @Query("start_date") startDate: String,
        @Header("Authorization") authorization: String
    ): Observable<Response<FarmerApiResponse>>
}
