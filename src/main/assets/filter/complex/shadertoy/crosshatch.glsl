precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
uniform float iGlobalTime;
void main() {
	vec2 uv = vTextureCoord;
	vec2 px = uv * iResolution.xy;
	float y = dot(texture2D(sTexture, uv).rgb, vec3(0.299, 0.587, 0.114));
	float ink = 1.0;
	if (y < 0.8 && mod(px.x + px.y, 10.0) < 1.0) ink = 0.0;
	if (y < 0.5 && mod(px.x - px.y, 10.0) < 1.0) ink = 0.0;
	if (y < 0.3 && mod(px.x + px.y - 5.0, 10.0) < 1.0) ink = 0.0;
	gl_FragColor = vec4(vec3(ink), 1.0);
}
