/*
 * Admin task that lists scenarios as JSON, with the body produced by
 * ConcurrentScenarioExtension.serializeScenarios and a 200 status. It reads no path parameters. If
 * serialization throws JsonProcessingException, the reply is a 500 with a fixed status message and
 * the printed stack trace as body.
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

public class ListActiveScenarios implements AdminTask {

	@Override
	public ResponseDefinition execute(Admin admin, Request request, PathParams pathParams) {

		try {
				ResponseDefinitionBuilder response = ResponseDefinitionBuilder.responseDefinition().withStatus(200)
						.withHeader("content-type", "application/json");
				// The builder already holds status and header, but the body is set only after
				// serialization returns, so an exception leaves the builder unused and control
				// jumps to the 500 branch.
				response.withBody(ConcurrentScenarioExtension.serializeScenarios());
				return response.build();
		} catch (JsonProcessingException jpe) {
			StringWriter writer = new StringWriter();
			jpe.printStackTrace(new PrintWriter(writer));			
			ResponseDefinition response = ResponseDefinitionBuilder.responseDefinition().withStatus(500)
					.withStatusMessage("(WireMock) Not able to serialize Scenarios.")
					.withHeader("content-type", "text/text")
					.withBody(writer.toString()).build();
			return response;
		}
	}

}
