/*
 * Describes a GET call whose path ends with the market string given at construction; both JSON
 * bodies it supplies are new empty objects, so only the path differs between instances.
 */
package garteto.request;

import org.json.JSONObject;

import garteto.network.HttpMethod;
import garteto.network.Request;

class AppMarketRequest2 extends Request {
  private String market;

  @Override
  public String getUrl() {
    return String.format("/service/app-market/%s", market);
  }

  @Override
  public HttpMethod getMethod() {
    return HttpMethod.GET;
  }

  @Override
  public JSONObject getErrorJson() {
    return new JSONObject();
  }

  @Override
  public JSONObject getResultJson() {
    return new JSONObject();
  }

  public String getMarket() {
    return market;
  }

  public AppMarketRequest2(RequestCallback callback, String market) {
    super(callback);
    this.market = market;
  }
}
