/*
 * Admin task that returns the instances of one scenario as JSON. The scenario name comes from the
 * path, and ConcurrentScenarioExtension.serializeScenarioInstances produces the body. A
 * JsonProcessingException from that call is turned into a 500 response that carries the stack
 * trace as text instead of the JSON.
 */
package com.brivezo.wiremock.extension.scenario.admin.task;

import com.github.tomakehurst.wiremock.admin.AdminTask;
import com.github.tomakehurst.wiremock.admin.model.PathParams;
import com.github.tomakehurst.wiremock.client.ResponseDefinitionBuilder;
import com.github.tomakehurst.wiremock.core.Admin;
import com.github.tomakehurst.wiremock.http.Request;
import com.github.tomakehurst.wiremock.http.ResponseDefinition;
import com.brivezo.wiremock.extension.scenario.ConcurrentScenarioExtension;

import java.io.PrintWriter;
import java.io.StringWriter;

import wiremock.com.fasterxml.jackson.core.JsonProcessingException;

public class GetScenario implements AdminTask {

	@Override
	public ResponseDefinition execute(Admin admin, Request request, PathParams pathParams) {
		String scenario = pathParams.get("scenario");
		try {
			ResponseDefinition response = ResponseDefinitionBuilder.responseDefinition().withStatus(200).withHeader("content-type", "application/json")
					.withBody(ConcurrentScenarioExtension.serializeScenarioInstances(scenario)).build();
			return response;
		} catch (JsonProcessingException jpe) {
			StringWriter writer = new StringWriter();
			jpe.printStackTrace(new PrintWriter(writer));
			ResponseDefinition response = ResponseDefinitionBuilder.responseDefinition().withStatus(500).withStatusMessage("(WireMock) Not able to serialize Scenarios.")
					.withHeader("content-type", "text/text").withBody(writer.toString()).build();
			return response;
		}
	}

}
