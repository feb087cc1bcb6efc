/*
 * Starts a WireMock server on a free port with the extension loaded by class name, empties the
 * shared store and seeds scenario "cart" with s1 "paid" and s2 "Started". Each test then calls the
 * admin routes over HTTP and compares status codes and JSON bodies.
 */
package com.brivezo.wiremock.extension.scenario;

import static com.github.tomakehurst.wiremock.core.WireMockConfiguration.options;
import static org.junit.Assert.assertEquals;

import com.github.tomakehurst.wiremock.WireMockServer;
import com.github.tomakehurst.wiremock.common.Json;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs each admin route through a real WireMock that loads the extension by its class name.
 */
public class ConcurrentScenarioExtensionTest {

	private final HttpClient client = HttpClient.newHttpClient();
	private WireMockServer server;

	@Before
	public void start() throws Exception {
		server = new WireMockServer(options().dynamicPort().extensions(ConcurrentScenarioExtension.class.getName()));
		server.start();
		// The store is static and outlives each server, so it must be emptied before seeding, or
		// tests would see each other's states.
		call("DELETE", "");
		call("PUT", "/cart/s1/paid");
		call("PUT", "/cart/s2/Started");
	}

	@After
	public void stop() {
		server.stop();
	}

	private HttpResponse<String> call(String method, String path) throws Exception {
		// The path is appended to the collection route, so "" targets the whole store and
		// "/cart/s1/paid" sets s1 of cart to paid.
		HttpRequest request = HttpRequest.newBuilder(URI.create(server.baseUrl() + "/__admin/concurrent-scenarios" + path))
				.method(method, HttpRequest.BodyPublishers.noBody()).build();
		return client.send(request, HttpResponse.BodyHandlers.ofString());
	}

	private void assertJson(String expected, String path) throws Exception {
		HttpResponse<String> response = call("GET", path);
		assertEquals(200, response.statusCode());
		// Compares parsed JSON trees, so key order in the response does not matter.
		assertEquals(Json.node(expected), Json.node(response.body()));
	}

	@Test
	public void listsEveryScenario() throws Exception {
		assertJson("{\"cart\":{\"s1\":\"paid\",\"s2\":\"Started\"}}", "");
	}

	@Test
	public void getsOneScenarioAndEmptyForUnknown() throws Exception {
		call("PUT", "/other/s1/Started");
		assertJson("{\"s1\":\"paid\",\"s2\":\"Started\"}", "/cart");
		// An unknown scenario still answers 200 with an empty object.
		assertJson("{}", "/nothing");
	}

	@Test
	public void setStateReplacesTheOldOne() throws Exception {
		assertEquals(200, call("PUT", "/cart/s1/shipped").statusCode());
		assertJson("{\"s1\":\"shipped\",\"s2\":\"Started\"}", "/cart");
	}

	@Test
	public void deletesOneSession() throws Exception {
		assertEquals(200, call("DELETE", "/cart/s1").statusCode());
		assertJson("{\"s2\":\"Started\"}", "/cart");
		// The same delete a second time finds nothing and gives 404, as does a session of an
		// unknown scenario.
		assertEquals(404, call("DELETE", "/cart/s1").statusCode());
		assertEquals(404, call("DELETE", "/nothing/s1").statusCode());
	}

	@Test
	public void deletesOneScenario() throws Exception {
		call("PUT", "/other/s1/Started");
		assertEquals(200, call("DELETE", "/cart").statusCode());
		// Only "cart" is removed; "other", added above, stays.
		assertJson("{\"other\":{\"s1\":\"Started\"}}", "");
		assertEquals(404, call("DELETE", "/cart").statusCode());
	}

	@Test
	public void clearsAll() throws Exception {
		assertEquals(200, call("DELETE", "").statusCode());
		assertJson("{}", "");
	}
}
