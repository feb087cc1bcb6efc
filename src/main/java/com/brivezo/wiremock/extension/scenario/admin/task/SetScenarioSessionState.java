/*
 * Admin task that passes three path parameters (scenario, instance and state) to
 * ConcurrentScenarioExtension.setScenarioState and then returns an empty 200.
 */
package com.brivezo.wiremock.extension.scenario.admin.task;

import com.github.tomakehurst.wiremock.admin.AdminTask;
import com.github.tomakehurst.wiremock.admin.model.PathParams;
import com.github.tomakehurst.wiremock.client.ResponseDefinitionBuilder;
import com.github.tomakehurst.wiremock.core.Admin;
import com.github.tomakehurst.wiremock.http.Request;
import com.github.tomakehurst.wiremock.http.ResponseDefinition;
import com.brivezo.wiremock.extension.scenario.ConcurrentScenarioExtension;

public class SetScenarioSessionState implements AdminTask {

	@Override
	public ResponseDefinition execute(Admin admin, Request request, PathParams pathParams) {
		String scenario = pathParams.get("scenario");
		String session = pathParams.get("instance");
		String state = pathParams.get("state");
		ConcurrentScenarioExtension.setScenarioState(scenario, session, state);
		// The 200 is unconditional: no result from setScenarioState is checked, so unlike the
		// delete tasks this task never answers 404.
		return ResponseDefinitionBuilder.responseDefinition().withStatus(200).build();
	}
}
