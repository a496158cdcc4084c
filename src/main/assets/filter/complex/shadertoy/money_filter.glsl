precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
uniform float iGlobalTime;
void main() {
	vec2 uv = vTextureCoord;
	vec3 c = texture2D(sTexture, uv).rgb;
	float y = dot(c, vec3(0.299, 0.587, 0.114));
	float lines = 0.5 + 0.5 * sin((uv.x + uv.y * 0.3) * iResolution.x * 0.5 + y * 10.0);
	gl_FragColor = vec4(mix(vec3(0.1, 0.25, 0.1), vec3(0.75, 0.9, 0.7), step(0.5, lines) * y + y * 0.5), 1.0);
}
