/*
 * Admin task that removes a single instance of a scenario, both named by path parameters, and
 * turns the boolean from ConcurrentScenarioExtension.clearInstance into 404 on false or 200 on
 * true.
 */
package com.brivezo.wiremock.extension.scenario.admin.task;

import com.github.tomakehurst.wiremock.admin.AdminTask;
import com.github.tomakehurst.wiremock.admin.model.PathParams;
import com.github.tomakehurst.wiremock.client.ResponseDefinitionBuilder;
import com.github.tomakehurst.wiremock.core.Admin;
import com.github.tomakehurst.wiremock.http.Request;
import com.github.tomakehurst.wiremock.http.ResponseDefinition;
import com.brivezo.wiremock.extension.scenario.ConcurrentScenarioExtension;

public class DeleteScenarioInstance implements AdminTask {

	@Override
	public ResponseDefinition execute(Admin admin, Request request, PathParams pathParams) {
		String scenario = pathParams.get("scenario");
		// The "instance" path parameter is read into session and passed as the second argument,
		// after the scenario name.
		String session = pathParams.get("instance");

		if (!ConcurrentScenarioExtension.clearInstance(scenario, session))
			return ResponseDefinitionBuilder.responseDefinition().withStatus(404).build();
		
		ResponseDefinition response = ResponseDefinitionBuilder.responseDefinition().withStatus(200).build();
		return response;
	}
}
